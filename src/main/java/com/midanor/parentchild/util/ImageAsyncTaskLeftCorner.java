/*
 * An AsyncTask that downloads the image at its first URL argument, decodes it and trims it with
 * ImageUtil.setCornerPicLeft on a background thread, then puts the result into the ImageView on
 * the UI thread.
 */
package com.midanor.parentchild.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 裁剪图片的左边
 *
 */
public class ImageAsyncTaskLeftCorner extends AsyncTask<String, String, Bitmap> {
	Activity context;
	private ImageView imageView;

	public ImageAsyncTaskLeftCorner(Activity context,ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm;
		// Stays null if opening, reading, decoding or trimming throws; the exception is only
		// logged.
		Bitmap bm1 = null;
		URL m;
		try {
			m = new URL(params[0]);
			InputStream is = m.openStream();

			bm = BitmapFactory.decodeStream(is);
			is.close();

			ImageUtil imageUtil = new ImageUtil();
			bm1 = imageUtil.setCornerPicLeft(bm);
		} catch (Exception e) {
			Log.i("裁剪左边图片啊", "图片路径有问题啊，你妹！！！！");
		}
		
		return bm1;
	}

	protected void onPostExecute(Bitmap result) {
		// A null result clears the ImageView's image.
		imageView.setImageBitmap(result);
		super.onPostExecute(result);
	}
}
