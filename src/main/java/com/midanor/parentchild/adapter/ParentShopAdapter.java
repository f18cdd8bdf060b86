/*
 * Lists ParentObj entries from a ParentObjs container in activity_parentinnews1 rows showing name,
 * renqi, time and a photo. Each bind with a non-empty photo starts a new ImageAsyncTask for that
 * row's ImageView. The context is cast to Activity, so the adapter must be built with one. Views
 * are reused through a Holder kept in the row's tag.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.util.ImageAsyncTask;

public class ParentShopAdapter extends BaseAdapter{

	   LayoutInflater inflater;
	   ParentObjs parentObjs;
	   Context context;
	   
	public ParentShopAdapter(Context context,ParentObjs parentObjs){
		this.context=context;
		this.parentObjs=parentObjs;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// getParentObjs() must be non-null; count, getItem and getView all index the same list.
		return parentObjs.getParentObjs().size();
	}

	@Override
	public Object getItem(int arg0) {
		return parentObjs.getParentObjs().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * The id field is never filled in getView.
	 */
	public class Holder{
		public ImageView photo;
    	public TextView name;
    	public TextView time;
    	public TextView renqi;
    	public TextView id;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.activity_parentinnews1, null);
			holder.name=(TextView) convertView.findViewById(R.id.parentinshop_name);
			holder.time=(TextView) convertView.findViewById(R.id.parentinshop_time);
			holder.renqi=(TextView) convertView.findViewById(R.id.parentinshop_renqi);
			holder.photo=(ImageView) convertView.findViewById(R.id.parentinshop_photo);
			convertView.setTag(holder); //Holder内容附加到convertView中
		}else{
			holder=(Holder) convertView.getTag(); //获取convertView中的所有内容
		}
		ParentObj parentObj=parentObjs.getParentObjs().get(arg0);
		holder.name.setText(parentObj.getName());
		holder.renqi.setText(parentObj.getRenqi());
		holder.time.setText(parentObj.getTime());
		// getPhoto() must be non-null. With an empty URL no task starts and the ImageView is left
		// as the recycled row had it.
		if(!parentObj.getPhoto().isEmpty()){
			
			// A new task is made on each bind, tied to this holder's ImageView; execute receives
			// the URL to load.
			ImageAsyncTask asyncTask=new ImageAsyncTask((Activity)context, holder.photo);
			asyncTask.execute(parentObj.getPhoto());
		}
		return convertView;
	}

}
