package com.midanor.parentchild.util;

import android.content.Context;

/**
 * 去哪儿列表的图片加载器，列表只创建它，图片由ImageDownLoader加载
 */
public class AsyncImageSoftToWhere {
	private Context context;

	public AsyncImageSoftToWhere(Context context) {
		this.context = context;
	}
}
