/*
 * An AsyncTask that downloads the image at its first URL argument, decodes it and trims it with
 * ImageUtil.setCornerPicTop on a background thread, then shows the result in the ImageView on the
 * UI thread.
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
 * 裁剪图片的上边
 *
 */
public class ImageAsyncTaskTopCorner extends AsyncTask<String, String, Bitmap> {
	Activity context;
	private ImageView imageView;

	public ImageAsyncTaskTopCorner(Activity context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm;
		// Stays null if any step throws; the stack trace is printed and nothing else happens.
		Bitmap bm1 = null;
		URL m;
		try {
			m = new URL(params[0]);
			InputStream is = m.openStream();

			bm = BitmapFactory.decodeStream(is);
			is.close();
			ImageUtil imageUtil = new ImageUtil();
			bm1 = imageUtil.setCornerPicTop(bm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bm1;
	}

	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread; a null result leaves the ImageView with no image.
		imageView.setImageBitmap(result);
		super.onPostExecute(result);
	}
}
