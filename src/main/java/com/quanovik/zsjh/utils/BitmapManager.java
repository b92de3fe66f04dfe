/*
 * loadBitmap tags the view with the URL and shows either a cached bitmap at once or the default
 * image. On a cache miss it downloads on a shared pool, caches the result and posts it back to the
 * main thread. There the bitmap is applied only if the view's tag still holds that URL. The cache
 * and pool are static, so all instances share them.
 */
package com.quanovik.zsjh.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

/**
 * 网络图片加载：先显示缓存图或占位图，后台下载后在主线程设置，
 * 并缓存在内存中。列表行复用时以 ImageView 的 tag 记下其当前地址。
 */
public class BitmapManager {

	private static final String TAG = "BitmapManager";

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * At most three downloads run at once; further ones wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	private Bitmap defaultBmp;
	private Handler handler = new Handler(Looper.getMainLooper());

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	/**
	 * 加载图片到 ImageView（在主线程调用）
	 */
	public void loadBitmap(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap;
		synchronized (cache) {
			bitmap = cache.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBmp);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				// A failed or undecodable download caches nothing and leaves the default image, so
				// a later call for the same URL tries again.
				if (bmp == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, bmp);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 行已被复用给别的地址时不覆盖
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "load " + url + " failed", e);
			return null;
		}
	}
}
