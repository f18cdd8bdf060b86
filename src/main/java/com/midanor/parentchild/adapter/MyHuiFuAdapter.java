/*
 * Lists a user's replies from a single MyHuiFuList. Each row shows the list-level user name and
 * avatar together with that reply's time, message and original thread title. Count and items come
 * from getMyHuiFus(), which must be non-null, and row views are reused through a Holder in the
 * view's tag.
 */
package com.midanor.parentchild.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MyHuiFu;
import com.midanor.parentchild.data.MyHuiFuList;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

public class MyHuiFuAdapter extends BaseAdapter {

	LayoutInflater inflater;
	
	MyHuiFuList myHuiFuList=null;
	
	Context context;
	
	//异步加载图片
	AsyncImageSoft asyncImageSoft=new AsyncImageSoft(null);
	private ImageDownLoader mImageDownLoader;
	
	/**
	 * The inflater and the image downloader are created once here and shared by every row.
	 */
	public MyHuiFuAdapter(Context context,MyHuiFuList myHuiFuList){
		this.context=context;
		this.myHuiFuList=myHuiFuList;
		inflater=LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}
	
	@Override
	public int getCount() {
		// Positions index getMyHuiFus(), so this list also backs getItem and getView.
		return myHuiFuList.getMyHuiFus().size();
	}

	@Override
	public Object getItem(int arg0) {
		return myHuiFuList.getMyHuiFus().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0; 
	}

	public class Holder{
		private TextView myhuifu_name;
		private TextView myhuifu_time;
		private TextView myhuifu_content;
		private TextView myhuifu_yuantie;
		private ImageView myhuifu_img;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_myhuifu, null);
			holder.myhuifu_name=(TextView) convertView.findViewById(R.id.myhuifu_name);
			holder.myhuifu_time=(TextView) convertView.findViewById(R.id.myhuifu_time);
			holder.myhuifu_content=(TextView) convertView.findViewById(R.id.myhuifu_content);
			holder.myhuifu_yuantie=(TextView) convertView.findViewById(R.id.myhuifu_yuantie);
			holder.myhuifu_img = (ImageView) convertView.findViewById(R.id.myhuifu_img);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		MyHuiFu myHuiFu=myHuiFuList.getMyHuiFus().get(arg0);
		// The name comes from the list, not from the reply, so every row shows the same user.
		holder.myhuifu_name.setText(myHuiFuList.getUser_name());
		holder.myhuifu_time.setText(myHuiFu.getAddtime());
		holder.myhuifu_content.setText(myHuiFu.getMessage());
		// Prefixes the thread title with "原帖："; a title of "Parenting" shows as "原帖：Parenting".
		holder.myhuifu_yuantie.setText("原帖："+myHuiFu.getForum_title());
		//异加载图片
		if(myHuiFuList!=null){
			
			 // Every row uses the same URL. Tagging still lets the callback reject a bitmap meant
			 // for a row whose view was rebound.
			 final String photo_url = myHuiFuList.getUser_photo(); 
			 holder.myhuifu_img.setTag(photo_url);
			 holder.myhuifu_img.setImageResource(R.drawable.headimg);
			 // A null or empty URL skips the download, so the headimg placeholder just set stays.
			 if(myHuiFuList.getUser_photo()!=null&&!myHuiFuList.getUser_photo().isEmpty()&&!"".equals(myHuiFuList.getUser_photo())){
				 mImageDownLoader.downloadImage(holder.myhuifu_img, myHuiFuList.getUser_photo(), new ImageDownLoader.onImageLoaderListener() {
							
					@Override
					public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
						// Only applies the bitmap while the view's tag still equals the URL it was
						// requested for.
						if (imageView.getTag() != null  && imageView.getTag().equals(photo_url)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});   
			}
			
		 }

		return convertView;
	}
}
