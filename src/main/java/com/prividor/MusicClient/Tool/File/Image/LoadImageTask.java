package com.prividor.MusicClient.Tool.File.Image;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.easemob.util.ImageUtils;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageAdapter;
import com.prividor.MusicClient.Tool.ImageCache;

import java.io.File;

/**
 * Loads the thumbnail of a chat picture off the UI thread. The params are the thumbnail path, the
 * full-size path, the remote path, the chat type, the image view, the activity and the message;
 * only the two local paths are read. The thumbnail file is decoded if it exists, else the
 * full-size picture scaled down. A loaded thumbnail goes into ImageCache under its path and the
 * chat list is redrawn, which shows it from the cache; a picture that can't be read leaves the
 * placeholder.
 */
public class LoadImageTask extends AsyncTask<Object, Integer, Bitmap> {

	private String thumbnailPath;

	@Override
	protected Bitmap doInBackground(Object... params) {
		thumbnailPath = (String) params[0];
		String localFullSizePath = (String) params[1];
		String path = new File(thumbnailPath).exists() ? thumbnailPath : localFullSizePath;
		// The same size the forward dialog shows a picture at
		return ImageUtils.decodeScaleImage(path, 150, 150);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			ImageCache.getInstance().put(thumbnailPath, bitmap);
			ChatMessageAdapter.getInstance().notifyDataSetChanged();
		}
	}
}
