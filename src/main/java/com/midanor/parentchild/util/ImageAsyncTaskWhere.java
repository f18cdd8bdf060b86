/*
 * Reuses the parent's download, then passes a non-null result through ImageUtil.setScaleImage with
 * the stored Activity. This still runs off the UI thread, before onPostExecute shows the result.
 */
package com.midanor.parentchild.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 下载详情页顶部大图，按屏幕宽度缩放后显示
 *
 */
public class ImageAsyncTaskWhere extends ImageAsyncTask {

	public ImageAsyncTaskWhere(Activity context, ImageView imageView) {
		super(context, imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bm = super.doInBackground(params);
		return bm == null ? null : ImageUtil.setScaleImage(context, bm);
	}
}
