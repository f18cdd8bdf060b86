/*
 * Shows a list of BabyObj one per row, with name, time and image. Each image view first gets the
 * placeholder, and the downloaded bitmap replaces it only if the view is still tagged with the
 * same URL. Tapping a row opens BabyInVideoActivity with that item's URL as the "babyInUrl" extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.ui.BabyInVideoActivity;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class BabyInAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<BabyObj> babyObjs;
	private ImageDownLoader mImageDownLoader; 
	
	
	public BabyInAdapter(Context context,List<BabyObj> babyObjs){
		this.context=context;
		// The list is kept by reference, and getCount and getView read it on each call.
		this.babyObjs=babyObjs;
		inflater= LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
		
	}
	@Override
	public int getCount() {
		return babyObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return babyObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder  holder;
		// A row is inflated once and its views are cached in a Holder tag. Recycled rows reuse
		// that Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_boxin, null);
			holder.name=(TextView) convertView.findViewById(R.id.boxin_name);
			holder.time=(TextView) convertView.findViewById(R.id.boxin_time);
			holder.img=(ImageView) convertView.findViewById(R.id.boxin_image1);
			
			holder.babyin_layout1=(LinearLayout) convertView.findViewById(R.id.boxin_layout1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final BabyObj babyObj=babyObjs.get(position);
		holder.name.setText(babyObj.getName());
		holder.time.setText(babyObj.getTime());
	
		final String photo_url = babyObj.getImg(); 
		// The tag is set before the placeholder so that the listener can tell whether this view
		// still belongs to this URL when the bitmap arrives.
		holder.img.setTag(photo_url); 
		holder.img.setImageResource(R.drawable.headimg);
		
		// getImg() must not be null. An empty URL starts no download and leaves the placeholder
		// shown.
		if(!babyObj.getImg().isEmpty()){

			mImageDownLoader.downloadImage(holder.img ,babyObj.getImg(), new ImageDownLoader.onImageLoaderListener(){

					
					@Override
					public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
						// A result for a URL this view no longer carries, or a null bitmap, is
						// dropped.
						if(view.getTag()!=null&& view.getTag().equals(photo_url)){
							if( bitmap != null){
								view.setImageBitmap( bitmap );
							}
						}
				}});
		
		}
		
		
		
		// Set on every bind so the click uses the item now shown in this row.
		holder.babyin_layout1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, BabyInVideoActivity.class);
				intent.putExtra("babyInUrl", babyObj.getUrl());
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			}});
		
		return convertView;
	}
	
	
	public class Holder{
		public TextView id;
		public ImageView img;
		public TextView url;
		public TextView name;
		public TextView time;
		
		public LinearLayout babyin_layout1;
	}

}
