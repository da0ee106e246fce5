/*
 * Picks a picture for the track now playing, on a background thread, and asks the UI to refresh
 * the playing-music image when one is found. The source depends on Constant.currentMusicType.
 * Types 11 to 15 use the playing music diary's image. Every other type looks up the singer's
 * photo, trying local storage first, then the media store or the online song's logo URLs, and last
 * a web search by singer name. A photo found beyond local storage is saved locally, and any photo
 * found for a singer goes into ImageCache under the normalized singer name.
 */
package com.prividor.MusicClient.Tool.Task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prividor.MusicClient.Model.Music.FolderMusic;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.Global.Constant;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.ImageFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.UpdateFunction;

public class GetPlayingMusicImageTask extends AsyncTask<String,Integer,Bitmap>{

    public GetPlayingMusicImageTask() {
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        // The type is read when the task runs, not when it is created, so a track change before
        // this point decides which source is used.
        switch (Constant.currentMusicType){
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                MusicDiary musicDiary = MusicFunction.getPlayingMusicDiary();
                if (musicDiary != null) {
                    bitmap = musicDiary.getMusicDiaryImageFromSdcard();
                    if (bitmap == null){
                        // With no copy on the SD card, the web fetch is started, but bitmap stays
                        // null, so onPostExecute requests no refresh for this run.
                        musicDiary.getMusicDiaryImageFromWeb();
                    }
                }
                break;
            }
            default: {
                String singerName = MusicFunction.getPlayingMusicSingerName();
                // Normalizing first gives the local lookup, the saved copy and the cache one
                // shared key. An empty name ends the task with null and skips every source.
                singerName = CommonFunction.handleArtistName(singerName);
                if (CommonFunction.isEmpty(singerName)) {
                    bitmap = null;
                    break;
                }
                //首先从本地获取
                bitmap = ImageFunction.getArtistPhotoFromLocal(singerName);
                //如果本地没有，尝试从他的地方获取
                if (bitmap == null) {
                    // Runs only after the local photo lookup fails. Types 0 to 2 read the playing
                    // local music's media store image, types 3 and 4 read the folder music's, and
                    // any other type uses the online song's logo URLs. If that still gives
                    // nothing, the singer-name web search runs, and any bitmap found is saved as
                    // the artist photo.
                    switch (Constant.currentMusicType) {
                        case 0:
                        case 1:
                        case 2: {
                            UserLocalMusic localMusic = MusicFunction.getPlayingLocalMusic();
                            if (localMusic != null)
                                bitmap = localMusic.getBitmapFromMediaStore();
                            break;
                        }
                        case 3:
                        case 4: {
                            FolderMusic folderMusic = MusicFunction.getPlayingFolderMusic();
                            if (folderMusic != null)
                                bitmap = folderMusic.getBitmapFromMediaStore();
                            break;
                        }
                        default: {
                            OnlineMusic onlineMusic = MusicFunction.getPlayingOnlineMusic();
                            if (onlineMusic != null) {
                                // When both the artist logo and the song logo are non-empty, both
                                // are fetched, and the song logo's bitmap replaces the artist
                                // logo's. After each fetch, the song's stored URL is replaced with
                                // the one getHighLogoUrlOfXiaMi returns, so later reads of the
                                // song see that URL.
                                String artistLogo = onlineMusic.getArtistLogo();
                                if (CommonFunction.notEmpty(artistLogo)) {
                                    bitmap = ImageFunction.getBitmapFromXiaMiServer(artistLogo, singerName);
                                    String largeLogo = ImageFunction.getHighLogoUrlOfXiaMi(artistLogo);
                                    onlineMusic.baseSong.setArtistLogo(largeLogo);
                                }
                                String logo = onlineMusic.getLogo();
                                if (CommonFunction.notEmpty(logo)) {
                                    bitmap = ImageFunction.getBitmapFromXiaMiServer(logo, singerName);
                                    String largeLogo = ImageFunction.getHighLogoUrlOfXiaMi(logo);
                                    onlineMusic.baseSong.setLogo(largeLogo);
                                }
                            }
                            break;
                        }
                    }
                    //实在不行就按歌手名从网络获取
                    if (bitmap == null)
                        bitmap = ImageFunction.getSingerPhotoFromWebBySingerName(singerName);
                    //保存一份
                    if (bitmap != null)
                        ImageFunction.saveArtistPhoto(singerName, bitmap);
                }
                //保存在缓存中
                if (bitmap != null)
                    ImageCache.getInstance().put(singerName, bitmap);
                // Reached with a local or fetched bitmap; the cache put above runs only for a
                // non-null bitmap.
                break;
            }
        }
        return bitmap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the main thread. The bitmap is not handed over here; only a
        // refresh is requested, and only when something was found.
        if (bitmap != null)
            UpdateFunction.updatePlayingMusicImage();
    }
}
