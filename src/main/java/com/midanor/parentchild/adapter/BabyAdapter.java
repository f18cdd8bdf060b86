/*
 * Shows the items of MainBaby's list two to a row in a list view. The constructor records whether
 * the item count is even. getCount turns the item count into a row count, and getView places items
 * 2*position and 2*position+1 in the left and right halves of row position. Images load through
 * ImageDownLoader, and each finished bitmap passes through setCornerPicTop before it is shown.
 * Each image view is tagged with its URL so that a late result for a row that has since been
 * recycled is dropped. Tapping a half opens BabyInActivity with that item's id and name. isDouble
 * is computed once, so it matches the list only while the list keeps its size.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MainBaby;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.ui.BabyInActivity;
import com.midanor.parentchild.util.ImageAsyncTaskTopCorner;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.ImageUtil;

public class BabyAdapter extends BaseAdapter {
	/**
	 * True when the item count was even at construction. getCount and getView both rely on it.
	 */
	boolean isDouble = true;
	Context context;
	LayoutInflater inflater;
	MainBaby mainBaby;
	private ImageDownLoader mImageDownLoader; 
	
	public BabyAdapter(Context context, MainBaby mainBaby){
		this.context=context;
		this.mainBaby=mainBaby;
		inflater= LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
		// For example, 5 items give 5%2 = 1, so isDouble becomes false and the last row holds one
		// item.
		if(mainBaby.getMainBabyLists().size()%2==0){
			isDouble=true;
		}
		else{
			isDouble=false;
		}
	}
	
	@Override
	public int getCount() {
		// Even sizes give size/2 rows, and odd sizes get one more row for the half-filled last
		// row. A list of 1 item gives 1 row and an empty list none. For example, 5 items give
		// 5/2+1 = 3 rows and 4 items give 2.
		return mainBaby.getMainBabyLists().size()>1?(isDouble?(mainBaby.getMainBabyLists().size()/2):(mainBaby.getMainBabyLists().size()/2+1)):mainBaby.getMainBabyLists().size();
	}

	@Override
	public Object getItem(int position) {
		return mainBaby.getMainBabyLists().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("-----position--------->",position+"");
		final Holder  holder;
		final MainList babyObj1;
		final MainList babyObj2 ;
		// A new row is inflated once and its child views are cached in a Holder stored as the
		// view's tag. A recycled row reuses that Holder, so findViewById runs once per inflated
		// row.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_baby, null);
			holder.name1=(TextView) convertView.findViewById(R.id.baby_name1);
			holder.ename1=(TextView) convertView.findViewById(R.id.baby_ename1);
			holder.img1=(ImageView) convertView.findViewById(R.id.baby_image1);
			
			holder.name2=(TextView) convertView.findViewById(R.id.baby_name2);
			holder.ename2=(TextView) convertView.findViewById(R.id.baby_ename2);
			holder.img2=(ImageView) convertView.findViewById(R.id.baby_image2);
			
			holder.baby_layout1=(LinearLayout) convertView.findViewById(R.id.baby_layout1);
			holder.baby_layout2=(LinearLayout) convertView.findViewById(R.id.baby_layout2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(!isDouble){
			// Only the half-filled last row of an odd list hides its right half.
			holder.baby_layout2.setVisibility(mainBaby.getMainBabyLists().size()==position*2+1?View.INVISIBLE:View.VISIBLE);
		}
		// The left item is at 2*position and the right item is at 2*position+1, or null past the
		// end. With 5 items, row 2 gets index 4 on the left and null on the right.
		babyObj1 = mainBaby.getMainBabyLists().get(position*2);
		babyObj2 = mainBaby.getMainBabyLists().size()>position*2+1?mainBaby.getMainBabyLists().get(position*2+1):null;
		// For an odd list, every row but the last fills both halves. For 5 items, rows 0 and 1
		// give 2p+1 = 1 and 3, which are not 5, so they take the two-item path. Row 2 gives 5 and
		// takes the single-item path.
		if(mainBaby.getMainBabyLists().size()%2!=0){
			if(mainBaby.getMainBabyLists().size()!=(position*2+1)){ 
				holder.name1.setText(babyObj1.getName());
				holder.name2.setText(babyObj2.getName());
				holder.ename1.setText(babyObj1.getEname());
				holder.ename2.setText(babyObj2.getEname());
				
				final String photo_url1 = babyObj1.getImg(); 
				// The callback compares this tag with its captured URL. If the recycled row now
				// shows another item, the late bitmap is ignored.
				holder.img1.setTag(photo_url1); 
				
				final String photo_url2 = babyObj2.getImg(); 
				holder.img2.setTag(photo_url2); 
				
				// getImg() must not be null. An empty URL skips loading and clears that half's image.
				if(!babyObj1.getImg().isEmpty()){
					 mImageDownLoader.downloadImage(holder.img1 ,babyObj1.getImg(), new ImageDownLoader.onImageLoaderListener(){

							@Override
							public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
								// A bitmap is set only when the view still carries this URL and
								// the download produced a bitmap. Otherwise the view keeps what it
								// had.
								if(view.getTag()!=null&& view.getTag().equals(photo_url1)){
									if( bitmap != null){
										ImageUtil imageUtil = new ImageUtil();	
										view.setImageBitmap(imageUtil.setCornerPicTop( bitmap ));
									}
							}
						}});
					
				}else{
					// Clearing here stops a recycled row from showing the previous item's picture.
					holder.img1.setImageBitmap(null);
				}
				if(!babyObj2.getImg().isEmpty()){
					// The cast requires the adapter's context to be an Activity.
					ImageAsyncTaskTopCorner asyncTask2=new ImageAsyncTaskTopCorner((Activity)context,holder.img2);
					asyncTask2.execute(babyObj2.getImg());
					mImageDownLoader.downloadImage(holder.img2 ,babyObj2.getImg(), new ImageDownLoader.onImageLoaderListener(){

						@Override
						public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
							if(view.getTag()!=null&& view.getTag().equals(photo_url2)){
								if( bitmap != null){
									ImageUtil imageUtil = new ImageUtil();	
									view.setImageBitmap(imageUtil.setCornerPicTop( bitmap ));
									
								}
						}
					}});
					
				}else{
					holder.img2.setImageBitmap(null);
				}
			}
			else{//最后一行
				holder.name1.setText(babyObj1.getName());
				holder.ename1.setText(babyObj1.getEname());
				
				final String photo_url1 = babyObj1.getImg(); 
				holder.img1.setTag(photo_url1); 
				
				if(!babyObj1.getImg().isEmpty()){
					ImageAsyncTaskTopCorner asyncTask=new ImageAsyncTaskTopCorner((Activity)context,holder.img1);
					asyncTask.execute(babyObj1.getImg());
					
					 mImageDownLoader.downloadImage(holder.img1 ,babyObj1.getImg(), new ImageDownLoader.onImageLoaderListener(){

							
							@Override
							public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
								if(view.getTag()!=null&& view.getTag().equals(photo_url1)){
									if( bitmap != null){
										 ImageUtil imageUtil = new ImageUtil();	
										view.setImageBitmap( imageUtil.setCornerPicTop(bitmap));
									}
								}
						}});
				}else{
					holder.img1.setImageBitmap(null);
				}
			}
		}
		else{
			// With an even count, every row holds two items, so babyObj2 is never null on this
			// path.
			holder.name1.setText(babyObj1.getName());
			holder.name2.setText(babyObj2.getName());
			holder.ename1.setText(babyObj1.getEname());
			holder.ename2.setText(babyObj2.getEname());
			final String photo_url1 = babyObj1.getImg(); 
			holder.img1.setTag(photo_url1);
			
			final String photo_url2 = babyObj2.getImg(); 
			holder.img2.setTag(photo_url2);
			if(!babyObj1.getImg().isEmpty()){
				 mImageDownLoader.downloadImage(holder.img1 ,babyObj1.getImg(), new ImageDownLoader.onImageLoaderListener(){

						@Override
						public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
							if(view.getTag()!=null&& view.getTag().equals(photo_url1)){
								if( bitmap != null){
									ImageUtil imageUtil = new ImageUtil();	
									view.setImageBitmap( imageUtil.setCornerPicTop(bitmap));
								}
							}
					}});
			}else{
				holder.img1.setImageBitmap(null);
			}
			if(!babyObj2.getImg().isEmpty()){
				 mImageDownLoader.downloadImage(holder.img2 ,babyObj2.getImg(), new ImageDownLoader.onImageLoaderListener(){

						
						@Override
						public void onImageLoader(Bitmap bitmap, String url,ImageView view) {
							if(view.getTag()!=null&& view.getTag().equals(photo_url2)){
								if( bitmap != null){
									ImageUtil imageUtil = new ImageUtil();	
									view.setImageBitmap( imageUtil.setCornerPicTop(bitmap));
								}
							}
					}});
			}else{
				holder.img2.setImageBitmap(null);
			}
		}
		
		
		
		// Listeners are set again on each bind so they capture this row's items and not those of
		// the row's earlier use.
		holder.baby_layout1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BabyInActivity.class);
				intent.putExtra("babyid", babyObj1.getId());
				intent.putExtra("babytitle", babyObj1.getName());
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			}});
		// The right half's listener reads babyObj2. In the last row of an odd list that is null,
		// and the half has been hidden.
		holder.baby_layout2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BabyInActivity.class);
				intent.putExtra("babyid", babyObj2.getId());
				intent.putExtra("babytitle", babyObj2.getName());
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
			}});
		
		return convertView;
	}

	/**
	 * Caches the child views found when a row is inflated. getView fills only the name, ename,
	 * image and layout views.
	 */
	public class Holder{
		public TextView id1;
		public TextView id2;
		public ImageView img1;
		public ImageView img2;
		public TextView name1;
		public TextView name2;
		public TextView ename1;
		public TextView ename2;
		public TextView time1;
		public TextView time2;
		public ImageView url1;
		public ImageView url2;
		public LinearLayout baby_layout1;
		public LinearLayout baby_layout2;
	}

}
