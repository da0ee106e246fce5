package com.prividor.MusicClient.Tool.File.Image;

import android.net.Uri;
import android.os.Bundle;

import com.easemob.util.ImageUtils;
import com.prividor.MusicClient.Control.PreviewImage.PreviewImageActivity;
import com.prividor.MusicClient.Tool.Constant;

/**
 * Shows a chat picture large on the preview screen. The picture is the "uri" extra when it lies on
 * this device, else the one fetched from the "remotepath" extra. One that can't be read closes
 * the screen, as the preview does without a picture.
 */
public class ShowBigImage extends PreviewImageActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Uri uri = getIntent().getParcelableExtra("uri");
		String path = uri != null ? uri.getPath() : ImageUtils.getImagePath(getIntent().getStringExtra("remotepath"));
		// The preview screen takes its picture from Constant.previewImage; it is scaled down to
		// about the screen's size.
		Constant.previewImage = ImageUtils.decodeScaleImage(path, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		super.onCreate(savedInstanceState);
	}
}
