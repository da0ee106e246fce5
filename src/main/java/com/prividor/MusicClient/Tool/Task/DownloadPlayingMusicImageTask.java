/*
 * Finds an image for the currently playing song's artist in the background. It tries, in order, a
 * local artist photo, the online song's artist logo, its song logo, a web lookup by singer name,
 * and finally the local media store entry. A bitmap that is found is cached under the handled
 * singer name, and on the UI thread the playing-song image is refreshed.
 */
package com.prividor.MusicClient.Tool.Task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

public class DownloadPlayingMusicImageTask extends AsyncTask<String, Integer, Bitmap>
{
    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        // The handled singer name is the key for the local lookup, the server downloads and the
        // ImageCache entry, so all three use the same name.
        String singerName = CommonFunction.handleArtistName(MusicFunction.getPlayingMusicSingerName());
        Bitmap bitmap = ImageFunction.getArtistPhotoFromLocal(singerName);

        OnlineMusic onlineMusic = MusicFunction.getPlayingOnlineMusic();
        try
        {
            if (bitmap == null && onlineMusic != null)
            {
                String logo = onlineMusic.getArtistLogo();
                if (CommonFunction.notEmpty(logo))
                {
                    bitmap = ImageFunction.getBitmapFromXiaMiServer(logo, singerName);

                    // After a download, the song's stored artist logo is replaced with the URL
                    // returned by getHighLogoUrl, so later readers of the song see that address.
                    String highLogo = ImageFunction.getHighLogoUrl(logo);
                    onlineMusic.baseSong.setArtistLogo(highLogo);
                }

                logo = onlineMusic.getLogo();
                // The song logo is tried only if the artist logo gave no bitmap.
                if (bitmap == null && CommonFunction.notEmpty(logo))
                {
                    bitmap = ImageFunction.getBitmapFromXiaMiServer(logo, singerName);

                    String highLogo = ImageFunction.getHighLogoUrl(logo);
                    onlineMusic.baseSong.setLogo(highLogo);
                }
            }

            if (bitmap == null)
            {
                bitmap = ImageFunction.getSingerPhotoFromWebBySingerName(singerName);
            }
        }
        catch (Exception e)
        {
            DebugFunction.error("获取网络图片出错", e.toString());
        }

        // This step sits outside the try, so the media store fallback still runs when a network
        // step threw.
        if (bitmap == null && MusicFunction.getPlayingLocalMusic() != null)
        {
            bitmap = ImageFunction.getBitmapFromMediaStore(MusicFunction.getPlayingLocalMusic());
        }

        if (bitmap != null)
        {
            ImageCache.getInstance().put(singerName, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // A null result leaves the shown image unchanged.
        if (bitmap != null)
        {
            UpdateFunction.updatePlayingMusicImage();
        }
    }
}
