/*
 * Shows GuanzhuItemObj users as item_myguanzhufensi rows with a name and an avatar, and opens
 * MemberDetailsActivity for the tapped user's uid. The flag chosen at construction sets the
 * "fromWhere" extra. Avatars load through ImageDownLoader, and a URL kept in the view's tag stops
 * a recycled row from showing another user's picture.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.GuanzhuItemObj;
import com.midanor.parentchild.ui.MemberDetailsActivity;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class MyGuanzhuListAdapter extends BaseAdapter{

	   LayoutInflater inflater;      
       List<GuanzhuItemObj> guanzhuItemObjs=null;
       Context context;
       int flag=0;
       
       //异步加载图片
       AsyncImageSoft asyncImageSoft=new AsyncImageSoft(null);
       // 异步加载图片2
     	private ImageDownLoader mImageDownLoader;

	/**
	 * flag is only read on click: 1 sends "guanzhu", 2 sends "fensi", and any other value adds no
	 * "fromWhere" extra.
	 */
	public MyGuanzhuListAdapter(List<GuanzhuItemObj> guanzhuItemObjs,Context context,int flag){
		this.guanzhuItemObjs=guanzhuItemObjs;
		this.context=context;
		this.flag=flag;
		this.inflater=LayoutInflater.from(context);
		// 异步加载图片3
		mImageDownLoader = new ImageDownLoader(context);
	}
	
	@Override
	public int getCount() {
		return guanzhuItemObjs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return guanzhuItemObjs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0; 
	}
	
	public class Holder{
	private TextView name;
	private ImageView photo;
	}
	

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Holder holder = null; 
	 if(convertView==null){
	    convertView=inflater.inflate(R.layout.item_myguanzhufensi, null);
	    holder = new Holder(); 
	    holder.name=(TextView) convertView.findViewById(R.id.guanzhu_username);
        holder.photo=(ImageView)convertView.findViewById(R.id.user_photo);
	    convertView.setTag(holder);  
	 }else {
		 holder = (Holder) convertView.getTag(); 
	 }
	 final GuanzhuItemObj guanzhuItemObj=guanzhuItemObjs.get(arg0);
	 holder.name.setText(guanzhuItemObj.getName());
	 final String photo_url = guanzhuItemObj.getPhoto(); 
	 // Placeholder and tag are set on every bind, so a recycled row drops the previous user's
	 // avatar at once.
	 holder.photo.setTag(photo_url);
	 holder.photo.setImageResource(R.drawable.headimg);
		// getPhoto() must be non-null. Both an empty string and the literal text "null" skip the
		// download and keep the placeholder.
		if(!guanzhuItemObj.getPhoto().isEmpty()&&!"null".equals(guanzhuItemObj.getPhoto())){   //如果头像不为空进行，异步加载头像
		     mImageDownLoader.downloadImage(holder.photo, guanzhuItemObj.getPhoto(), new ImageDownLoader.onImageLoaderListener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					// Only applies the bitmap when the view's tag still equals this row's URL; a
					// view rebound in the meantime ignores the result.
					if (imageView.getTag() != null  && imageView.getTag().equals(photo_url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});   
		}
     // The listener is replaced on every bind so it captures the item now shown; context must be
     // an Activity for the transition call.
     convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		Intent intent=new Intent(context, MemberDetailsActivity.class);
	    intent.putExtra("userid", guanzhuItemObj.getUid());
	    if(flag==1){
	    intent.putExtra("fromWhere", "guanzhu");	
	    }else if(flag==2){
	    intent.putExtra("fromWhere", "fensi");	
	    }
	    context.startActivity(intent);
	    ((Activity)context).overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
		}
	});
	return convertView; 
     }

}
