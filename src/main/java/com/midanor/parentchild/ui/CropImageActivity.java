/*
 * Screen that loads an image from the path extra, lets the user rotate it in 90-degree steps, and
 * saves a centre crop scaled to exactly the width and height extras. onCreate reads those extras
 * before decoding, because loadBitmap uses them to choose the sample size. Each rotation replaces
 * the shared bitmap field, so save always crops the latest orientation. Saving writes a PNG into
 * the FileUtils storage directory and returns its absolute path under the path extra with
 * RESULT_OK. Cancel, or an image that cannot be loaded, returns RESULT_CANCELED.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：可左右旋转，保存时取中间部分缩放到要求的宽高，返回保存的路径
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	ImageView gl_modify_avatar_image;
	Bitmap bitmap;
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		String path = getIntent().getStringExtra("path");
		// Read before loadBitmap runs, because its sample-size loop compares the image against
		// these values.
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
		gl_modify_avatar_image = (ImageView) findViewById(R.id.gl_modify_avatar_image);
		findViewById(R.id.gl_modify_avatar_rotate_left).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_rotate_right).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(this);

		if (path != null) {
			bitmap = loadBitmap(path);
		}
		// Covers both a missing path extra and a file that fails to decode. In either case the
		// screen closes with RESULT_CANCELED instead of showing an empty view.
		if (bitmap == null) {
			AppUtil.showToast(this, "图片没找到");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		gl_modify_avatar_image.setImageBitmap(bitmap);
	}

	//按要求的大小缩小读取，避免大图占用过多内存
	private Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the power-of-two sample size while the next halving would still leave at least
		// twice the target on both sides. Example: a 4000x3000 file with a 300x300 target goes s=1
		// to 2 (2000x1500 ≥ 600), then 2 to 4 (1000x750 ≥ 600). At s=4 the width check gives 500 <
		// 600, so it stops at 4 and decodes about 1000x750.
		while (options.outWidth / (sampleSize * 2) >= width * 2
				&& options.outHeight / (sampleSize * 2) >= height * 2) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_rotate_left:
			rotate(-90);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			rotate(90);
			break;
		case R.id.gl_modify_avatar_save:
			save();
			break;
		case R.id.gl_modify_avatar_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter=true smooths the result. For ±90 degrees the new bitmap has its width and height
		// swapped.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		gl_modify_avatar_image.setImageBitmap(bitmap);
	}

	private void save() {
		// 取中间最大的一块与要求宽高同比例的部分，再缩放到要求的宽高
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int cropWidth = w;
		// Example: a 1000x750 bitmap with a 300x400 target gives cropHeight 1333, which is more
		// than 750. So cropHeight becomes 750 and cropWidth becomes 750*300/400 = 562 after
		// integer division, and the crop starts at x=219, y=0.
		int cropHeight = w * height / width;
		if (cropHeight > h) {
			cropHeight = h;
			cropWidth = h * width / height;
		}
		// The halved offsets centre the crop. With an odd leftover, the extra pixel stays on the
		// right or bottom edge.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
		Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
		try {
			File dir = new File(FileUtils.getStorageDirectory());
			// The mkdirs result is not checked. If the directory is still unusable,
			// FileOutputStream throws and the catch shows the failure toast.
			dir.mkdirs();
			// The timestamped name makes each save write a new file rather than overwrite an
			// earlier crop.
			File file = new File(dir, "crop_" + System.currentTimeMillis() + ".png");
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			result.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.showToast(this, "图片保存失败！");
		}
	}
}
