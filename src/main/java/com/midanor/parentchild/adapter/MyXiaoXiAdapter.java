/*
 * Shows MyXiaoXi messages as item_myxiaoxi rows holding the message text and its add time.
 * Recycled views keep their two TextViews in a Holder stored in the tag, so binding only replaces
 * text.
 */
package com.midanor.parentchild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MyXiaoXi;

import java.util.List;

public class MyXiaoXiAdapter extends BaseAdapter {

    Context context;
	LayoutInflater inflater;
	
	List<MyXiaoXi> myXiaoXis;

	/**
	 * The list is held by reference; a null list makes getCount throw.
	 */
	public MyXiaoXiAdapter(Context context, List<MyXiaoXi> myXiaoXis) {
		super();
		this.context = context;
		this.myXiaoXis = myXiaoXis;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myXiaoXis.size();
	}

	@Override
	public Object getItem(int arg0) {
		return myXiaoXis.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, so it changes whenever entries before it are added or removed.
		return arg0; 
	}
	
	public class Holder{
		private TextView name;
		private TextView time;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Holder holder = null; 
		 if(convertView==null){
			 holder=new Holder();
			 convertView=inflater.inflate(R.layout.item_myxiaoxi, null);
			 holder.name=(TextView) convertView.findViewById(R.id.myxiaoxi_title);
			 holder.time=(TextView) convertView.findViewById(R.id.myxiaoxi_time);
		     convertView.setTag(holder);  
		 }else {
			 holder = (Holder) convertView.getTag(); 
		 }
		 MyXiaoXi myXiaoXi=myXiaoXis.get(arg0);
		 // The message text goes into the view with the myxiaoxi_title id; no separate title is
		 // shown.
		 holder.name.setText(myXiaoXi.getMessage());
		 holder.time.setText(myXiaoXi.getAddtime());
		 return convertView;
	}

}
