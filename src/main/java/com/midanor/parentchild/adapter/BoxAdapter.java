/*
 * Shows the items of MainBox's list two to a row, the same way BabyAdapter does. Row position
 * holds items 2*position and 2*position+1, and an odd count leaves the last row's right half
 * hidden. Each non-empty image URL starts its own ImageAsyncTaskTopCorner on that half's image
 * view. Tapping the img11 or img22 view opens BoxInActivity2 with the item itself (cast to
 * Serializable), its id and its name. The parity is fixed at construction, so it matches the list
 * only while the list keeps its size.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MainBox;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.ui.BoxInActivity2;
import com.midanor.parentchild.util.ImageAsyncTaskTopCorner;

import java.io.Serializable;

public class BoxAdapter extends BaseAdapter {
	/**
	 * True when the item count was even at construction. It drives the row count and hiding the
	 * right half of the last row.
	 */
	boolean isDouble = true;
	Context context;
	LayoutInflater inflater;
	MainBox mainBox;
	public BoxAdapter(Context context,MainBox mainBox){
		this.context=context;
		this.mainBox=mainBox;
		inflater= LayoutInflater.from(context);
		if(mainBox.getMainBoxLists().size()%2==0){
			isDouble=true;
		}
		else{
			isDouble=false;
		}
	}
	
	@Override
	public int getCount() {
		
		// Row count is size/2, plus one for an odd size. An empty list has no row and a single
		// item one row. For example, 7 items give 7/2+1 = 4 rows.
		return mainBox.getMainBoxLists().size()>1?(isDouble?(mainBox.getMainBoxLists().size()/2):(mainBox.getMainBoxLists().size()/2+1)):mainBox.getMainBoxLists().size();
	}

	@Override
	public Object getItem(int position) {
		return mainBox.getMainBoxLists().get(position);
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
		// Item indexes for the two halves, kept final so the click listeners can use them. Row 3
		// gives 6 and 7.
		final int number1=position*2;
		final int number2=position*2+1;
		// A row is inflated once and its views are cached in a Holder tag. A recycled row reuses
		// it.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_box, null);
			holder.name1=(TextView) convertView.findViewById(R.id.baby_name1);
			holder.ename1=(TextView) convertView.findViewById(R.id.baby_ename1);
			holder.img1=(ImageView) convertView.findViewById(R.id.baby_image1);
			// img11 and img22 are the click targets for the two halves. The other views only
			// display data.
			holder.img11=(ImageView) convertView.findViewById(R.id.baby_image11);
			holder.img22=(ImageView) convertView.findViewById(R.id.baby_image22);
			holder.name2=(TextView) convertView.findViewById(R.id.baby_name2);
			holder.ename2=(TextView) convertView.findViewById(R.id.baby_ename2);
			holder.img2=(ImageView) convertView.findViewById(R.id.baby_image2);
			
			holder.baby_layout1=(LinearLayout) convertView.findViewById(R.id.baby_layout1);
			holder.baby_layout2=(LinearLayout) convertView.findViewById(R.id.baby_layout2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only the last row of an odd-sized list is half empty: it holds item size-1 alone and hides
		// its right half. A recycled row shows its right half again.
		holder.baby_layout2.setVisibility(!isDouble && position*2+1==mainBox.getMainBoxLists().size()?View.INVISIBLE:View.VISIBLE);
		babyObj1 = mainBox.getMainBoxLists().get(position*2);
		// The right item is null when 2*position+1 is past the end. With 7 items, row 3 asks for
		// index 7, which does not exist, so the right item is null.
		babyObj2 = position*2+1<mainBox.getMainBoxLists().size()?mainBox.getMainBoxLists().get(position*2+1):null;
		
			
		// For an odd count, every row except the last binds both halves. For 7 items, rows 0 to 2
		// do, and row 3, where 2*3+1 = 7, binds only the left half.
		if(mainBox.getMainBoxLists().size()%2!=0){
			if(mainBox.getMainBoxLists().size()!=(position*2+1)){
				holder.name1.setText(babyObj1.getName());
				holder.name2.setText(babyObj2.getName());
				holder.ename1.setText(babyObj1.getEname());
				holder.ename2.setText(babyObj2.getEname());
				// getImg() must not be null. An empty URL starts no task and leaves that image
				// view as it was.
				if(!babyObj1.getImg().isEmpty()){
					// The cast requires the adapter's context to be an Activity.
					ImageAsyncTaskTopCorner asyncTask=new ImageAsyncTaskTopCorner((Activity)context,holder.img1);
					asyncTask.execute(babyObj1.getImg());
				}
				if(!babyObj2.getImg().isEmpty()){
					ImageAsyncTaskTopCorner asyncTask2=new ImageAsyncTaskTopCorner((Activity)context,holder.img2);
					asyncTask2.execute(babyObj2.getImg());
				}
			}
			else{//最后一行
				// The single item left over in an odd list.
				holder.name1.setText(babyObj1.getName());
				holder.ename1.setText(babyObj1.getEname());
				if(!babyObj1.getImg().isEmpty()){
					ImageAsyncTaskTopCorner asyncTask=new ImageAsyncTaskTopCorner((Activity)context,holder.img1);
					asyncTask.execute(babyObj1.getImg());
				}
				
			}
		}
		else{
			// With an even count, every row has two items, so babyObj2 is not null here.
			holder.name1.setText(babyObj1.getName());
			holder.name2.setText(babyObj2.getName());
			holder.ename1.setText(babyObj1.getEname());
			holder.ename2.setText(babyObj2.getEname());
			if(!babyObj1.getImg().isEmpty()){
				ImageAsyncTaskTopCorner asyncTask=new ImageAsyncTaskTopCorner((Activity)context,holder.img1);
				asyncTask.execute(babyObj1.getImg());
				
			}
			if(!babyObj2.getImg().isEmpty()){
				ImageAsyncTaskTopCorner asyncTask2=new ImageAsyncTaskTopCorner((Activity)context,holder.img2);
				asyncTask2.execute(babyObj2.getImg());
			}
		}
		
		
		
		// The listener is set again on each bind so it points at the indexes of the row being
		// shown now.
		holder.img11.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BoxInActivity2.class);
				// The item is read from the list again when the click happens, at index number1.
				// The cast throws ClassCastException if that MainList is not Serializable.
				intent.putExtra("mainList", (Serializable) mainBox.getMainBoxLists().get(number1));
				intent.putExtra("boxid", babyObj1.getId());
				intent.putExtra("boxtitle", babyObj1.getName());
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
				
			}});
		
		// For the last row of an odd list, number2 is past the end and babyObj2 is null, and that
		// row's right half has been hidden.
		holder.img22.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BoxInActivity2.class);
				intent.putExtra("mainList", (Serializable) mainBox.getMainBoxLists().get(number2));
				intent.putExtra("boxid", babyObj2.getId());
				intent.putExtra("boxtitle", babyObj2.getName());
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
		public ImageView img11;
		public ImageView img22;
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
