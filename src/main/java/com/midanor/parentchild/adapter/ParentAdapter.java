/*
 * Binds ParentObj entries to item_parent rows: name, comment count, renqi, time and a photo. The
 * photo loads through ImageDownLoader, and the URL is stored in the ImageView's tag. The download
 * callback only draws if the tag still matches, so a recycled row never shows a bitmap requested
 * for an earlier entry. Row views are cached in a Holder kept in the view's tag.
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
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class ParentAdapter extends BaseAdapter {
    Context context;
	LayoutInflater inflater;
	
	List<ParentObj> parentObjs;
	
	AsyncImageSoft asyncImageSoft;
	private ImageDownLoader mImageDownLoader;
	
    /**
     * The AsyncImageSoft comes from the caller and is kept in a field; photos are fetched by the
     * ImageDownLoader built here.
     */
    public ParentAdapter(Context context, List<ParentObj> parentObjs,AsyncImageSoft asyncImageSoft) {
		super();
		this.context = context;
		this.parentObjs = parentObjs;
		this.asyncImageSoft = asyncImageSoft;
		inflater =LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}
    


	@Override
	public int getCount() {
		return parentObjs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return parentObjs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;   
	}

    /**
     * The id field is never looked up in getView, so it stays null.
     */
    public class Holder{
    	public ImageView photo;
    	public TextView name;
    	public TextView parent_pinglun;
    	public TextView time;
    	public TextView parent_click;
    	public TextView id;
    }
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Holder holder=null; //声明Holder类用于对应item_parent布局文件中多个ID，以便重复利用
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_parent, null);
			//获取布局文件中的所有控件的ID
			holder.name=(TextView) convertView.findViewById(R.id.parent_title);
			holder.photo=(ImageView) convertView.findViewById(R.id.parent_photo);
			holder.parent_pinglun=(TextView) convertView.findViewById(R.id.parent_pinglun);
			holder.parent_click=(TextView) convertView.findViewById(R.id.parent_click);
			holder.time=(TextView) convertView.findViewById(R.id.parent_time);
			convertView.setTag(holder); //Holder内容附加到convertView中
		}else{
			holder=(Holder) convertView.getTag(); //获取convertView中的所有内容
		}
		final ParentObj parentObj=parentObjs.get(arg0); //parentObjs根据位置固定返回parentObj
		holder.name.setText(parentObj.getName());
		// Concatenating with "" turns the comment count into text before it is shown.
		holder.parent_pinglun.setText(""+parentObj.getPinglun());
		holder.parent_click.setText(parentObj.getRenqi());
		holder.time.setText(parentObj.getTime());
		// The tag is set before the download starts, so the callback below can compare it with the
		// URL it fetched.
		holder.photo.setTag(parentObj.getPhoto());
		final String photo_url = parentObj.getPhoto(); 
		// getPhoto() must not be null. With an empty photo no download starts, and the view is
		// cleared of the image a reused row showed.
		if(!parentObj.getPhoto().isEmpty()){
			// A non-empty photo does not clear the view first, so a reused row keeps its previous
			// picture until this bitmap arrives.
			mImageDownLoader.downloadImage(holder.photo, parentObj.getPhoto(), new ImageDownLoader.onImageLoaderListener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if (imageView.getTag() != null  && imageView.getTag().equals(photo_url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}else{
			holder.photo.setImageBitmap(null);
		}
		return convertView;
	}
}
