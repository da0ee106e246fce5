package com.prividor.MusicClient.Tool;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存
 * One cache for the whole process, sized in kilobytes at an eighth of the memory the VM may
 * use; the least recently used pictures go first. It also serves the volley ImageLoader.
 */
public class ImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	private static ImageCache instance;

	private ImageCache(int maxSize) {
		super(maxSize);
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return instance;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
