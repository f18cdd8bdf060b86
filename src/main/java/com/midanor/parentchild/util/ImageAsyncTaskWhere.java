package com.midanor.parentchild.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载详情页顶部大图，按屏幕宽度缩放后显示
 *
 */
public class ImageAsyncTaskWhere extends AsyncTask<String, String, Bitmap> {
	Activity context;
	private ImageView imageView;

	public ImageAsyncTaskWhere(Activity context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm1 = null;
		try {
			InputStream is = new URL(params[0]).openStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			if (bm != null) {
				bm1 = ImageUtil.setScaleImage(context, bm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm1;
	}

	protected void onPostExecute(Bitmap result) {
		imageView.setImageBitmap(result);
		super.onPostExecute(result);
	}
}
