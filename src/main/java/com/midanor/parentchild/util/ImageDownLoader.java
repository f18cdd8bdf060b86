/*
 * Loads bitmaps by URL through three tiers: an in-memory LruCache, a file in the FileUtils storage
 * directory named by the URL's hash, and an HTTP download that is written back to that file.
 * downloadImage answers cache hits synchronously on the caller's thread. Otherwise it starts a new
 * thread per request and delivers the result through a main-looper Handler, so listeners always
 * run on the main thread for misses. The cache and the file are filled only after a bitmap
 * decodes, so a failed load stores nothing and a later call retries the network.
 */
package com.midanor.parentchild.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载：先找内存缓存，再找本地文件，都没有就从网络下载
 */
public class ImageDownLoader {
	private LruCache<String, Bitmap> mMemoryCache;

	public ImageDownLoader(Context context) {
		// 内存缓存用可用内存的八分之一，单位KB
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Measures entries in KB to match the unit of the cache limit; for example, a
				// 100x100 ARGB_8888 bitmap costs 40000/1024 = 39.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * 加载图片，完成后在主线程回调，失败时bitmap为null
	 */
	public void downloadImage(final ImageView imageView, final String url, final onImageLoaderListener listener) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			listener.onImageLoader(bitmap, url, imageView);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				listener.onImageLoader((Bitmap) msg.obj, url, imageView);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same URL always maps to the same file name, so a later call or app run
				// reuses an earlier download.
				File file = new File(FileUtils.getStorageDirectory(), getFileName(url));
				Bitmap bitmap = null;
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
				if (bitmap == null) {
					bitmap = getBitmapFromUrl(url, file);
				}
				if (bitmap != null) {
					// LruCache methods are synchronized, so the worker thread can put into it
					// directly while the main thread reads.
					mMemoryCache.put(url, bitmap);
				}
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
		}).start();
	}

	private String getFileName(String url) {
		// Produces the decimal hash code, which may be negative, for example "-12345". No file
		// extension is added.
		return String.valueOf(url.hashCode());
	}

	//从网络下载图片，成功时同时保存到本地文件
	private Bitmap getBitmapFromUrl(String url, File file) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// Buffers the whole body first so the same bytes can be decoded and then saved
			// unchanged.
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				saveFile(file, data);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				// The finally block disconnects whether reading succeeded or threw.
				con.disconnect();
			}
		}
	}

	private void saveFile(File file, byte[] data) {
		try {
			// Creates the storage directory on the first save. A write failure is only logged, and
			// the caller still returns the bitmap it already decoded.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface onImageLoaderListener {
		public void onImageLoader(Bitmap bitmap, String url, ImageView imageView);
	}
}
