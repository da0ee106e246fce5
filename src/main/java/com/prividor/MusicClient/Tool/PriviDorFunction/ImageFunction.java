/*
 * Loads, caches, reshapes and stores the app's bitmaps. Most getters first check the shared
 * ImageCache singleton by a cache name, then a file on storage through getImageFromSdcard, then
 * the network. A bitmap found on storage or downloaded is put back in the cache, so the next call
 * is served from memory. Network fetches through getWebImage are asynchronous: the caller gets a
 * default image at once, and the Volley listener later writes the file, fills the cache and asks a
 * screen, chosen by an int type, to refresh. Private helpers shrink large images by sample size on
 * decode and by JPEG quality.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import android.content.ContentUris;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Control.Start.RegisterInformationActivity;
import com.prividor.MusicClient.Model.HttpResponseResult;
import com.prividor.MusicClient.Model.Music.MusicDiary;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.PriviDorUser;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.FindLocalMusicLyric;
import com.prividor.MusicClient.Tool.ImageCache;
import com.xiami.sdk.utils.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//和图片获取和处理有关的函数
public class ImageFunction {

	//从缓冲中取图片
	public static Bitmap getBitmap(String bitmapName){
		// Returns null when nothing is cached under the name; every cache-first getter below
		// relies on that null to fall through to storage or the network.
		return ImageCache.getInstance().get(bitmapName);
	}
	

	//缓存图片
	public static void cacheBitmap(String bitmapName , Bitmap bitmap){
		ImageCache.getInstance().put(bitmapName , bitmap);
	}
	
	//移除某幅图片
	public static void removeBitmap(String bitmapName){
		ImageCache.getInstance().remove(bitmapName);
	}
	
	//返回两个图像的合成图像
	public static Bitmap combineBitmap(Bitmap backgroundImg , Bitmap foregroundImg , int x , int y){
		// Stays null, and is returned as null, when either input is null.
		Bitmap roundImgTemp = null;
		if(backgroundImg != null && foregroundImg != null){
			int width = backgroundImg.getWidth();
			int height = backgroundImg.getHeight();
			// The result always takes the background's size; any part of the foreground drawn at
			// (x, y) that reaches past its edges is cut off.
			roundImgTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(roundImgTemp);
			canvasTemp.drawBitmap(backgroundImg, 0, 0, null);
			canvasTemp.drawBitmap(foregroundImg, x, y, null);
			canvasTemp.save(Canvas.ALL_SAVE_FLAG);
			canvasTemp.restore();
		}
		return roundImgTemp;
	}
	
	//将图片转为圆形
	public static Bitmap toRoundBitmap(Bitmap bitmap){  
		Bitmap output;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// Only height is checked: a 300x1200 image is compressed, a 1200x300 one is not.
		// compressBitmap returns a new bitmap decoded again from JPEG, so width and height are
		// read again below.
		if(height > 500)
			bitmap = ImageFunction.compressBitmap(bitmap);
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// The output keeps the full width and height. Only the square of side min(width, height)
		// at the top-left gets the circle, and the rest stays transparent.
		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
        Canvas canvas = new Canvas(output);  
       
        // The colour only marks where the circle is; SRC_IN below keeps bitmap pixels just where
        // the circle was drawn, so the green never shows.
        final int color = Color.parseColor("#00FF00");  
        final Paint paint = new Paint();
        final Rect rectSrc;
        final Rect rectDest;
        final float roundPx;
        
        // Portrait or square images use their top square; landscape ones use a centred square.
        // Example 600x400: roundPx 200, source (100,0,500,400), destination (0,0,400,400). Integer
        // division makes an odd side of 401 give radius 200.
        if(width <= height){
	        roundPx = width/2;
	        rectSrc = new Rect(0, 0, width , width);
	        rectDest = new Rect(0, 0, width, width);
        }else{
        	 roundPx = height/2;
        	 rectSrc = new Rect(width/2 - height/2 , 0 ,width/2 + height/2, height);
        	 rectDest = new Rect(0, 0, height, height);
        }
       
        paint.setColor(color);  
        paint.setDither(true);
        paint.setAntiAlias(true);
        
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);  
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);  
       
        // Must be set after drawCircle and before drawBitmap: with SRC_IN the bitmap is painted
        // only where the circle already has alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        
        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint); 
        
        return output;  
    }
	
	/**
	 * Returns null when the file is missing or decoding fails; large images come back downsampled
	 * by compressBitmapFromFile rather than at full size.
	 */
	public static Bitmap getImageFromSdcard(String photoUrl){
		Bitmap bitmap = null;
		
		try{
			 File picture=new File(photoUrl);
			 if(picture.exists())
				 bitmap=ImageFunction.compressBitmapFromFile(photoUrl);
		}
		catch(Exception e){
			DebugFunction.error("从本地获取图片出错" ,e.toString());
		}
		
		return bitmap;
	}
	
	/**
	 * Blocking HTTP GET, so it must run off the UI thread; any failure is logged and null is
	 * returned.
	 */
	public static Bitmap getImageFromWeb(String url){
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		Bitmap bitmap = null;
		try{
		    HttpResponse httpResponse = httpClient.execute(httpRequest);
 
		    HttpEntity httpEntity = httpResponse.getEntity();
		 
		    InputStream inputStream = httpEntity.getContent();
		 
		    // decodeStream returns null for content that is not an image, and that null is passed
		    // on to the caller.
		    bitmap= BitmapFactory.decodeStream(inputStream);
		    inputStream.close();
		}
		catch(Exception e){
		    
			DebugFunction.error("从网络获取图片出错" , e.toString());
		}
		finally{
			// Runs on success and on failure, so the client made for each call releases its
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	
	/**
	 * Does nothing for a null bitmap or an empty path. An existing file is replaced only when
	 * isCover is true; otherwise it is left untouched. Errors are logged, never thrown.
	 */
	public static void saveImageToSdcard(String url, Bitmap bitmap , boolean isCover){
		if(bitmap == null || !CommonFunction.notEmpty(url))
			return ;
			
		File myCaptureFile = new File(url);
        BufferedOutputStream bos;
		try {
			if(myCaptureFile.exists()){
				if(isCover)
					myCaptureFile.delete();
				else
					return ;
			}
			
			DebugFunction.log("存储图片地址" , url);
			
			myCaptureFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			
			// Always writes PNG, whatever extension the path has; PNG ignores the quality value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	        bos.flush();
	        bos.close();
	        
		} catch (Exception e) {
			DebugFunction.error("存储图片至SD卡出错" , e.toString());
		}
		
	} 
	
	
	 /**
	  * Needs a non-negative album id or song id; otherwise it returns null without touching the
	  * media store. A negative album id falls back to the per-song album art URI.
	  */
	 public static Bitmap getBitmapFromMediaStore(UserLocalMusic userLocalMusic){
         Bitmap bitmap = null;
         Bitmap bitmapTemp = null;
         PriviDorApplication priviDorApplication = PriviDorApplication.getInstance();
         
         if(userLocalMusic.getAlbumId() >= 0 || userLocalMusic.getLocalMusicSongId() >= 0){
             try {
              //获取本地专辑
               if(userLocalMusic.getAlbumId() < 0){
            	   Uri uri = Uri.parse("content://media/external/audio/media/" + userLocalMusic.getLocalMusicSongId() + "/albumart");
                   // openFileDescriptor throws when no art exists; the catch logs it and
                   // bitmapTemp stays null.
                   ParcelFileDescriptor pfd = priviDorApplication.getContentResolver().openFileDescriptor(uri, "r");
                   if (pfd != null) {
                   	FileDescriptor fd = pfd.getFileDescriptor();
                   	bitmapTemp = BitmapFactory.decodeFileDescriptor(fd);
                   	pfd.close();
                   }
               }
               else{
            	   Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            	   Uri uri = ContentUris.withAppendedId(sArtworkUri, userLocalMusic.getAlbumId());
            	   ParcelFileDescriptor pfd = priviDorApplication.getContentResolver().openFileDescriptor(uri, "r");
            	   if (pfd != null) {
            		 FileDescriptor fd = pfd.getFileDescriptor();
            		 bitmapTemp = BitmapFactory.decodeFileDescriptor(fd);
            		 pfd.close();
            	   }
               }
             } catch (Exception e) {
            	 DebugFunction.error("获取本地歌曲图片出错" , e.toString());
             }
             
             //储存到系统
             if(bitmapTemp != null){
            	String artistName = CommonFunction.handleArtistName(userLocalMusic.getArtistName());
             	String path = null;
             	
             	if(artistName != null)
             		path = Constant.SingerPhotoPath + artistName + ".ipg";
             	else
             		return bitmapTemp;
             		
             	saveImageToSdcard(path , bitmapTemp , true);
             }
             bitmap = bitmapTemp;
         }

         return bitmap;
     } 
	 
	/**
	 * Blocking download; the URL is first rewritten by the imported ImageUtil with size 400. A
	 * decoded bitmap goes both to the memory cache under cacheName and, overwriting, to the local
	 * singer photo file for that name.
	 */
	public static Bitmap getBitmapFromXiaMiServer(String url , String cacheName){
		Bitmap bitmap = null;
		
		try{
			url = ImageUtil.transferImgUrl(url, 400);
		    URL imgUrl = new URL(url);
		    InputStream inputStream = imgUrl.openStream();
		    bitmap = BitmapFactory.decodeStream(inputStream);
		    
		    if(bitmap != null){
		    	ImageCache.getInstance().put(cacheName, bitmap);
			    saveImageToSdcard(CommonFunction.getLocalSingerPhotoUrl(cacheName) ,bitmap , true);
		    }
		}
		catch(Exception e){
		    DebugFunction.error("从虾米服务器获取图片出错" ,e.toString());
		}
		
		return bitmap;
	}
	
	/**
	 * If the rewrite throws, the original url is returned unchanged.
	 */
	public static String getHighLogoUrl(String url){
		try {
			url = ImageUtil.transferImgUrl(url, 400);
		} catch (Exception e) {
			DebugFunction.error("从虾米服务器获取图片出错" ,e.toString());
		}
		
		return url;
	}
	
	/**
	 * Checks the memory cache first, then the local singer photo file for the name; a disk hit is
	 * cached so the next call skips the file read. A null name gives null.
	 */
	public static Bitmap getArtistPhotoFromLocal(String cacheName){
		Bitmap bitmap;
    	
    	if(cacheName == null)
    		bitmap = null;
    	else{
    		bitmap = ImageFunction.getBitmap(cacheName);
			
			if(bitmap == null){
				String url = CommonFunction.getLocalSingerPhotoUrl(cacheName);
				bitmap = ImageFunction.getImageFromSdcard(url);
				if(bitmap != null)
					ImageFunction.cacheBitmap(cacheName, bitmap);
			}
    	}
		return bitmap;
	}
	
	/**
	 * The release flag picks which pair of cache name and file path is used; both branches follow
	 * the same cache-then-file order and cache a file hit.
	 */
	public static Bitmap getMusicDiaryImageFromLocal(MusicDiary musicDiary){
		Bitmap bitmap;
		
		if(musicDiary.isRelease()){
			bitmap = ImageFunction.getBitmap(musicDiary.getMusicDiaryReleaseImageCacheName());
			if(bitmap == null){
				bitmap = ImageFunction.getImageFromSdcard(musicDiary.getLocalMusicDiaryReleaseImageUrl());
				if(bitmap != null)
					ImageFunction.cacheBitmap(musicDiary.getMusicDiaryReleaseImageCacheName(), bitmap);
			}
		}
		else{
			bitmap = ImageFunction.getBitmap(musicDiary.getMusicDiaryImageCacheName());
			if(bitmap == null){
				bitmap = ImageFunction.getImageFromSdcard(musicDiary.getLocalMusicDiaryImageUrl());
				if(bitmap != null)
					ImageFunction.cacheBitmap(musicDiary.getMusicDiaryImageCacheName(), bitmap);
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Same lookup as the release branch of getMusicDiaryImageFromLocal, whatever the diary's
	 * release flag.
	 */
	public static Bitmap getMusicDiaryReleaseImage(MusicDiary musicDiary){
		Bitmap bitmap = ImageFunction.getBitmap(musicDiary.getMusicDiaryReleaseImageCacheName());
		
		if(bitmap == null){
			bitmap = ImageFunction.getImageFromSdcard(musicDiary.getLocalMusicDiaryReleaseImageUrl());
			if(bitmap != null)
				ImageFunction.cacheBitmap(musicDiary.getMusicDiaryReleaseImageCacheName(), bitmap);
		}
		
		return bitmap;
	}
	
	public static Bitmap getSingerPhotoFromWebBySingerName(String name){
	    Bitmap bitmap = null;
	    
	    try{
	    	// Two blocking requests: the server first answers with the image address, then the
	    	// image itself is downloaded.
	    	HttpResponseResult httpResponseResult = HttpFunction.get(Constant.GetSingerImageUrl + FindLocalMusicLyric.encodeParam(name));
	    	String url = httpResponseResult.getResponseString();
	    	if(httpResponseResult.isResponseSuccess()){
	    		DebugFunction.log("歌手图片地址",url);
	    		// The address arrives wrapped in double quotes, which new URL cannot parse, so all
	    		// quotes are stripped.
	    		url = url.replace("\"", "");
		    	URL imgUrl = new URL(url);
		        
		    	InputStream inputStream = imgUrl.openStream();
		        bitmap = BitmapFactory.decodeStream(inputStream);
		        // The raw name goes into the path here, without going through handleArtistName.
		        String path = Constant.SingerPhotoPath + name + ".ipg";
		        
		        File fileTemp = new File(path);
		        // When the file already exists, the returned bitmap is a compressed copy and
		        // nothing is saved; otherwise the full-size original is saved and returned
		        // uncompressed.
		        if(fileTemp.exists())
		        	bitmap = compressBitmap(bitmap);
		        else//只存储原图
		        	saveImageToSdcard(path , bitmap , true);
	    	}
	    }
	    catch(Exception e){
	        DebugFunction.error("从网上获取歌曲图片出错",e.toString());
	    }
	    
	    return bitmap;
	}
	
	 //存储本地图片
	 public static void saveLocalMusicImage(UserLocalMusic userLocalMusic){
		 // getBitmapFromMediaStore already writes its own overwriting copy; this second write uses
		 // the .jpg path and never replaces an existing file. A null bitmap makes
		 // saveImageToSdcard skip the write.
		 String artistName = CommonFunction.handleArtistName(userLocalMusic.getArtistName());
         String path = Constant.SingerPhotoPath + artistName + ".jpg";
         Bitmap bitmap = ImageFunction.getBitmapFromMediaStore(userLocalMusic);
         ImageFunction.saveImageToSdcard(path , bitmap , false);
	 }
	 
	 /**
	  * Returns the same object when both sides are below the limit; otherwise it scales so that
	  * the longer side equals the limit, keeping the aspect ratio.
	  */
	 public static Bitmap resizeImage(Bitmap sourceBitmap, int maxCompressBitmapSize){
		 Bitmap bitmap = sourceBitmap;
		 
		 if(sourceBitmap.getWidth() < maxCompressBitmapSize && sourceBitmap.getHeight() < maxCompressBitmapSize)
			 return bitmap;
		 
		 float scale = (sourceBitmap.getWidth()/(float)sourceBitmap.getHeight());
		 float widthScale = maxCompressBitmapSize / (float)sourceBitmap.getWidth();
		 float heightScale = maxCompressBitmapSize / (float)sourceBitmap.getHeight();
		 
		 Matrix matrix = new Matrix();
		 // Example with limit 400: 1000x500 has scale 2, uses widthScale 0.4 and becomes 400x200;
		 // 800x800 has scale 1, so heightScale 0.5 gives 400x400. A side equal to the limit also
		 // triggers scaling, possibly by 1.
		 if(scale > 1)
			 matrix.postScale(widthScale, widthScale);
		 else
			 matrix.postScale(heightScale, heightScale);
		 bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
		 return bitmap;
	 }
	 
	
	 //返回当前歌曲图片
	 public static Bitmap getPlayingMusicImage(){
		 Bitmap bitmap = null;
		 
		 // Only the memory cache is checked, keyed by the handled artist name; there is no file or
		 // network lookup, so an uncached artist gets the default image.
		 String artistName = CommonFunction.handleArtistName(MusicFunction.getPlayingMusicSingerName());
		 if(artistName != null)
			 bitmap = ImageFunction.getBitmap(artistName);
		 
		if(bitmap == null)
		  	 bitmap = ImageFunction.getDefaultMusicImage();
		 
		 return bitmap;
	 }
	 
	 //返回用户头像,没有时返回默认头像
	 public static Bitmap getUserPhoto(){
		 // Checks the cache, then the local file. If both miss, an asynchronous download is
		 // started and the default avatar is returned now; when the download finishes, type 2 in
		 // the listener caches it under the same name and calls UpdateFunction.updateUserPhoto.
		 PriviDorUser priviDorUser = PriviDorApplication.getInstance().getUser_2();
		 Bitmap bitmap = ImageFunction.getBitmap(priviDorUser.getCacheName());
		 
		 if(bitmap == null){
			 String photoUrl = priviDorUser.getLocalPhotoUrl();
			 
			 if(CommonFunction.notEmpty(photoUrl))
				 bitmap = ImageFunction.getImageFromSdcard(photoUrl);
			 
			 // getUserPhotoFromWeb returns nothing, so bitmap is still null after it and the
			 // default is used below.
			 if(bitmap == null)
				 getUserPhotoFromWeb();
		 }
		 
		 if(bitmap == null)
			bitmap = ImageFunction.getDefaultUserPhoto();
		
		 return bitmap;
	 }
	 
	 //从网上获取用户头像
	 public static void getUserPhotoFromWeb(){
		 PriviDorUser priviDorUser = PriviDorApplication.getInstance().getUser_2();
		 String url = priviDorUser.getPhotoUrl();
		 
		 // Nothing is requested when the user has no photo URL.
		 if(CommonFunction.notEmpty(url))
			 getWebImage(url , priviDorUser.getLocalPhotoUrl(), priviDorUser.getCacheName() , 2);
	 }
	 
	 //获取歌友头像
	 public static Bitmap getSongFriendPhoto(SongFriend songFriend){
		 // Same order as getUserPhoto, but the network fallback is written inline and uses type 3,
		 // so the song friend photo is refreshed once it has been downloaded.
		 Bitmap bitmap = ImageFunction.getBitmap(songFriend.getCacheName());
		 
		 if(bitmap == null){
			 String photoUrl = songFriend.getLocalPhotoUrl();
			 
			 if(CommonFunction.notEmpty(photoUrl))
				 bitmap = ImageFunction.getImageFromSdcard(photoUrl);
			 
			 if(bitmap == null){
				 photoUrl = songFriend.getPhotoUrl();
				 
				 if(CommonFunction.notEmpty(photoUrl)){
					 // Paths starting with /Upload are relative to the server, so the server
					 // address is put in front of them.
					 if(photoUrl.startsWith("/Upload"))
						 photoUrl = Constant.address + photoUrl;
					 getWebImage(photoUrl , songFriend.getLocalPhotoUrl(), songFriend.getCacheName() , 3);
				 }
			 }
		 }
		 
		 if(bitmap == null)
			bitmap = ImageFunction.getDefaultUserPhoto();
		 
		 return bitmap;
	 }
	 
	 //获取Loading提示的图标
	 public static Bitmap getLoading(){
		// The fixed images all follow one pattern: look up a fixed cache key, and on a miss load
		// the named drawable resource and cache it.
		Bitmap bitmap = ImageCache.getInstance().get("Loading");
		
		if(bitmap == null){
			bitmap = ImageFunction.convertDrawableToBitmap("loading");
			ImageCache.getInstance().put("Loading", bitmap);
		}
		return bitmap;
	 }
	 
	 //获取应用图标
	 public static Bitmap getLogo(){
		 Bitmap bitmap = ImageCache.getInstance().get("Logo");
			
		 if(bitmap == null){
			 bitmap = ImageFunction.convertDrawableToBitmap("logo");
			 // The round version is what gets cached, so toRoundBitmap runs only on a cache miss
			 // for this key.
			 bitmap = toRoundBitmap(bitmap);
			 ImageCache.getInstance().put("Logo", bitmap);
		 }
		 return bitmap;
	 }
	 
	 //获取默认的歌曲图片
	 public static Bitmap getDefaultMusicImage(){
		Bitmap bitmap = ImageCache.getInstance().get("DefaultMusic");
			
		 if(bitmap == null){
			 bitmap = ImageFunction.convertDrawableToBitmap("default_music");
			 ImageCache.getInstance().put("DefaultMusic", bitmap);
		 }
		 return bitmap;
	 }
	 
	 //获取默认的用户头像
	 public static Bitmap getDefaultUserPhoto(){
		Bitmap bitmap = ImageCache.getInstance().get("DefaultAvatar");
			
		if(bitmap == null){
			 bitmap = ImageFunction.convertDrawableToBitmap("default_avatar");
			 ImageCache.getInstance().put("DefaultAvatar", bitmap);
		}
		return bitmap;
	 }
	 
	 //获取用户头像阴影图片
	 public static Bitmap getUserPhotoBackground(){
		Bitmap bitmap = ImageCache.getInstance().get("UserPhotoBackground");
			
		if(bitmap == null){
			bitmap = ImageFunction.convertDrawableToBitmap("photo_background");
			// As with the logo, the bitmap is cached after it has been made round.
			bitmap = ImageFunction.toRoundBitmap(bitmap);
			ImageCache.getInstance().put("UserPhotoBackground", bitmap);
		}
		return bitmap;
	 }
	 
	 //获取默认的白色背景图片
	 public static Bitmap getWhiteBackground(){
		Bitmap bitmap = ImageCache.getInstance().get("WhiteBackground");
			
		if(bitmap == null){
			bitmap = ImageFunction.convertDrawableToBitmap("white_background");
			bitmap = ImageFunction.toRoundBitmap(bitmap);
			ImageCache.getInstance().put("WhiteBackground", bitmap);
		}
		return bitmap;
	 }
	 
	 //将Drawable转为Bitmap
	 public static Bitmap convertDrawableToBitmap(String resourceName){
	    Resources resources = PriviDorApplication.getInstance().getResources();
	    // resourceName is looked up among the app's drawables by name; a name with no match gives
	    // id 0, which getDrawable cannot resolve and throws on.
	    int resourceId = resources.getIdentifier(resourceName, "drawable",PriviDorApplication.getInstance().getPackageName());
	    Drawable drawable = resources.getDrawable(resourceId);
	    // The cast fails for drawables that are not bitmaps, such as shapes or vectors;
	    // getBitmapFromDrawable below handles those.
	    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
	    return bitmap;
	 }
	 
	 //将Drawable画成Bitmap，没有Drawable时返回null
	 public static Bitmap getBitmapFromDrawable(Drawable drawable){
		 if(drawable == null)
			 return null;
		 // A BitmapDrawable's own bitmap is returned directly, without drawing it into a new
		 // bitmap.
		 if(drawable instanceof BitmapDrawable)
			 return ((BitmapDrawable)drawable).getBitmap();
		 // A drawable without its own size (a colour, for example) is drawn into one pixel.
		 int width = Math.max(drawable.getIntrinsicWidth(), 1);
		 int height = Math.max(drawable.getIntrinsicHeight(), 1);
		 Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(bitmap);
		 // The drawable may belong to a view, so its own bounds are put back afterwards.
		 Rect bounds = drawable.copyBounds();
		 drawable.setBounds(0, 0, width, height);
		 drawable.draw(canvas);
		 drawable.setBounds(bounds);
		 return bitmap;
	 }
	 
	 //获取Web的图片
	 public static void getWebImage(String url , String storagePath , String cacheName){
		 // Type 0 means no screen is told when the image arrives.
		 getWebImage(url , storagePath , cacheName , 0);
	 }
	    
	 //获取Web的图片
	 public static void getWebImage(String url , String storagePath , String cacheName , int type){
		 // Returns at once, and an empty url is ignored; the loader fetches in the background, and
		 // the listener does the saving and caching.
		 try{
			 if(CommonFunction.notEmpty(url)){
				ImageLoader.ImageListener imageListener = getSaveImageListener(storagePath , cacheName , type);
				PriviDorApplication.getInstance().getImageLoader().get(url, imageListener);
			 }
		 }
		 catch(Exception e){
			 DebugFunction.error("获取网络图片异常", e.toString());
		 }
	 }
	 
	 /**
	  * On a downloaded bitmap: saves it to storagePath, caches it under cacheName when one is given
	  * and tells the screen of type: 1 register photo, 2 user photo, 3 song friend photo, 4 music
	  * diary detail image, 0 none.
	  */
	 private static ImageLoader.ImageListener getSaveImageListener(final String storagePath , final String cacheName , final int type){
		 return new ImageLoader.ImageListener(){
			 @Override
			 public void onResponse(ImageLoader.ImageContainer response , boolean isImmediate){
				 Bitmap bitmap = response.getBitmap();
				 // An immediate answer without a bitmap only means the download has started.
				 if(bitmap == null)
					 return;
				 // Overwrites any earlier file. A null or empty storagePath makes
				 // saveImageToSdcard skip the write, but caching still happens.
				 saveImageToSdcard(storagePath , bitmap , true);
				 if(CommonFunction.notEmpty(cacheName))
					 cacheBitmap(cacheName , bitmap);
				 switch(type){
				 case 1:
					 RegisterInformationActivity.updateRegisterPhoto();
					 break;
				 case 2:
					 UpdateFunction.updateUserPhoto();
					 break;
				 case 3:
					 UpdateFunction.updateSongFriendPhoto();
					 break;
				 case 4:
					 MusicDiaryDetailActivity.refreshMusicDiaryImage();
					 break;
				 default:
					 break;
				 }
			 }
			 
			 @Override
			 public void onErrorResponse(VolleyError error){
				 // Failures are only logged: no file, cache entry or screen refresh results, so
				 // callers keep showing their default image.
				 DebugFunction.error("获取网络图片失败", error.toString());
			 }
		 };
	 }
	 
	 /**
	  * Re-encodes as JPEG, lowering quality by 10 each round until the data is at most
	  * maxCompressBitmapSize KB, then decodes the result. The first round inside the loop still
	  * uses quality 100, so the tries run 100, 100, 90, 80 and so on. JPEG keeps no alpha, so any
	  * transparency is lost.
	  */
	 private static Bitmap compressBitmapByQuality(Bitmap bitmap , int maxCompressBitmapSize){
	    	int options = 100;
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    	int size1 = baos.toByteArray().length;
	    	DebugFunction.log("观察Bitmap size1", size1 + "");
	    	// Uses integer division by 1024: with a limit of 100, a size of 100 KB plus 1023 bytes
	    	// still counts as 100 and stops the loop.
	    	while (baos.toByteArray().length / 1024 > maxCompressBitmapSize) {    //循环判断压缩后图片是否大于maxCompressBitmapSize kb,大于继续压缩
	    		//重置baos即让下一次的写入覆盖之前的内容
	    		baos.reset();
	    		//这里压缩options%，把压缩后的数据存放到baos中
	    		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
	    		options -= 10;
	    	}
	    	
	    	size1 = baos.toByteArray().length;
	    	DebugFunction.log("观察Bitmap size2", size1 + "");
	        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	        Bitmap newBitmap = BitmapFactory.decodeStream(bais,null, null);
	        return newBitmap;
		 }
	 
	 private static Bitmap compressBitmap(Bitmap bitmap){
		 // Defaults: sample against 500 pixels, then reduce quality down to 100 KB.
		 return compressBitmap(bitmap, 500, 100);
	 }
	 
	 /**
	  * Encodes the bitmap as JPEG, reads the size of the encoded image, decodes it again with a
	  * sample size, then reduces quality. A null bitmap gives null.
	  */
	 private static Bitmap compressBitmap(Bitmap bitmap , int maxLength , int minLength){
		 int myInSampleSize = 1;
		 Bitmap newBitmap = null;
		 
		 if(bitmap == null)
			 return null;
		 
		 int width = bitmap.getWidth();
	     int height = bitmap.getHeight();
	    	
	     //压缩质量的输出流
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		
	     //获取bitmap大小                  
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
	     bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);            	
	     ByteArrayInputStream tempBais =new ByteArrayInputStream(baos.toByteArray());
	     // Decodes bounds only, to fill outWidth and outHeight from the encoded bytes.
	     BitmapFactory.decodeStream(tempBais,null, options);
	    	
	     //裁剪分辨率
	     options.inJustDecodeBounds = false;
	     // Samples only when both sides exceed maxLength, dividing the shorter side by it. Example
	     // with 500: 1600x1200 gives 1200/500 = 2; 800x600 gives 600/500 = 1, so no sampling.
	     if(height > maxLength && width > maxLength){
	   	     if(height > width)
	   		     myInSampleSize = options.outWidth/maxLength;
	   	     else
	   		     myInSampleSize = options.outHeight/maxLength;
		 }
	     
	     // Keeps inSampleSize at least 1 when integer division gives 0.
	     if (myInSampleSize <= 0)
	           myInSampleSize = 1;
	     options.inSampleSize = myInSampleSize;
	     options.inInputShareable = true;
	     ByteArrayInputStream bais =new ByteArrayInputStream(baos.toByteArray());
	     bitmap = BitmapFactory.decodeStream(bais,null, options);
	     newBitmap = compressBitmapByQuality(bitmap , minLength);
	    	            	 
	     return newBitmap;
	 }
	 
	 //从SD卡上压缩图片
	 private static Bitmap compressBitmapFromFile(String url){
		 // Reads the file twice: first only its bounds, then its pixels with a sample size from
		 // the same rule as compressBitmap, using a fixed 500-pixel limit. Example: 2000x1200
		 // gives 1200/500 = 2. The result is not quality-compressed.
		 Bitmap bitmap = null;
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 
		 options.inJustDecodeBounds = true;
		 // 设置图片参数的信息
		 BitmapFactory.decodeFile(url,options);
		 // Must be reset before the second decode, or decodeFile would again return no pixels.
		 options.inJustDecodeBounds = false;
		 int myInSampleSize = 1;
		 int width = options.outWidth;
		 int height = options.outHeight;
		 if(height > 500 && width > 500){
	      	if (height > width) 
	        	myInSampleSize = options.outWidth / 500;
	        else 
	        	myInSampleSize = options.outHeight / 500;
		 }
		 if (myInSampleSize <= 0)
			  myInSampleSize = 1;
		 options.inSampleSize = myInSampleSize;
		 options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		 options.inPurgeable = true;
		 options.inInputShareable = true;
		 bitmap = BitmapFactory.decodeFile(url,options);
		
		 return bitmap;
	 }
}
