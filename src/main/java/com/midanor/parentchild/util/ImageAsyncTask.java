/*
 * AsyncTask that downloads one image from the first URL argument on a background thread, then sets
 * the decoded bitmap into the given ImageView on the UI thread. The context field is kept for
 * subclasses such as ImageAsyncTaskWhere.
 */
package com.midanor.parentchild.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载图片，原样显示
 *
 */
public class ImageAsyncTask extends AsyncTask<String, String, Bitmap> {
	Activity context;
	private ImageView imageView;

	public ImageAsyncTask(Activity context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm = null;
		try {
			InputStream is = new URL(params[0]).openStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			// Any failure leaves bm null, so onPostExecute sets a null bitmap and the view is
			// cleared.
			e.printStackTrace();
		}
		return bm;
	}

	protected void onPostExecute(Bitmap result) {
		imageView.setImageBitmap(result);
		super.onPostExecute(result);
	}
}
