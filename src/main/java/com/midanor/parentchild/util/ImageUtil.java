package com.midanor.parentchild.util;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.widget.ImageView;

/**
 * 图片工具类
 *
 */
public class ImageUtil {

	private static final float ROUND_PX = 10;

	/**
	 * 把图片按屏幕宽度缩放后显示
	 */
	public static void setScaleImage(Context context, ImageView view, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		view.setImageBitmap(setScaleImage(context, bitmap));
	}

	/**
	 * 把图片按屏幕宽度等比缩放
	 */
	public static Bitmap setScaleImage(Context context, Bitmap bitmap) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 图片转为字节
	 */
	public static byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 字节转为上传用的字符串
	 */
	public static String byteToString(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 左边两个角为圆角
	 */
	public Bitmap setCornerPicLeft(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		return setCorner(bitmap, new Rect(w / 2, 0, w, h));
	}

	/**
	 * 上边两个角为圆角
	 */
	public Bitmap setCornerPicTop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		return setCorner(bitmap, new Rect(0, h / 2, w, h));
	}

	/**
	 * 画圆角，square区域内的角保持直角
	 */
	private Bitmap setCorner(Bitmap bitmap, Rect square) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawRoundRect(new RectF(rect), ROUND_PX, ROUND_PX, paint);
		canvas.drawRect(square, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
