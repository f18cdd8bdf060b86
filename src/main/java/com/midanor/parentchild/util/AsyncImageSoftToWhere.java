/*
 * Subclass of AsyncImageSoft that adds no behaviour of its own beyond its constructor.
 */
package com.midanor.parentchild.util;

import android.content.Context;

/**
 * 去哪儿列表的图片加载器：即AsyncImageSoft，图片不裁圆角
 */
public class AsyncImageSoftToWhere extends AsyncImageSoft {

	public AsyncImageSoftToWhere(Context context) {
		super(null);
	}
}
