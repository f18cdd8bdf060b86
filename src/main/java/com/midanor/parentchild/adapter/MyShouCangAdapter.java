/*
 * Shows saved MyShouCang entries as item_myshoucang rows holding a name and an add time. The
 * holder pattern stores the two TextViews in each row's tag, so a recycled view only has its text
 * replaced.
 */
package com.midanor.parentchild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MyShouCang;

import java.util.List;

public class MyShouCangAdapter extends BaseAdapter{

    Context context;
	LayoutInflater inflater;
	
	List<MyShouCang> myShouCangList;

	/**
	 * The list is held by reference, so a change to it shows up after the adapter is told its data
	 * changed; a null list makes getCount throw.
	 */
	public MyShouCangAdapter(Context context, List<MyShouCang> myShouCangList) {
		super();
		this.context = context;
		this.myShouCangList = myShouCangList;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myShouCangList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return myShouCangList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so it does not follow an entry when the list is reordered.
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
			 convertView=inflater.inflate(R.layout.item_myshoucang, null);
			 holder.name=(TextView) convertView.findViewById(R.id.myshoucang_title);
			 holder.time=(TextView) convertView.findViewById(R.id.myshoucang_time);
		     convertView.setTag(holder);  
		 }else {
			 holder = (Holder) convertView.getTag(); 
		 }
		 // Both text fields are set on every bind, so a recycled row keeps no text from its last
		 // entry.
		 MyShouCang myShouCang=myShouCangList.get(arg0);
		 holder.name.setText(myShouCang.getName());
		 holder.time.setText(myShouCang.getAddtime());
		 return convertView;
	}

}
