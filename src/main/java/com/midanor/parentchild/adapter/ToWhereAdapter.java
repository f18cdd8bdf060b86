/*
 * Backs a list of outing items: each row shows one ToWhereTypeObj's name, zan and baoming values,
 * a status label and a photo, and a tap opens ToWhereInActivity for that item's id. Rows are
 * recycled through a Holder kept in the view's tag, so every value getView sets must be set again
 * on each call. The status label text comes from the status list of the MainToWhere passed in. The
 * photo is fetched asynchronously by ImageDownLoader, and a tag on the image view decides whether
 * a late bitmap is still wanted.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.MainToWhere;
import com.midanor.parentchild.data.MainToWhereStatuObj;
import com.midanor.parentchild.data.ToWhereTypeObj;
import com.midanor.parentchild.ui.ToWhereInActivity;
import com.midanor.parentchild.util.AsyncImageSoftToWhere;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

public class ToWhereAdapter extends BaseAdapter {
	AsyncImageSoftToWhere asyncImageSoft = null;
	Context context;
	List<ToWhereTypeObj> toWhereTypeObjs = new ArrayList<ToWhereTypeObj>();
	LayoutInflater inflater;
	MainToWhere mainToWhere = null;
	/**
	 * Fetches row photos; getView hands it the image view and a callback, and the callback decides
	 * whether the bitmap still belongs on that view.
	 */
	private ImageDownLoader mImageDownLoader;

	/**
	 * The list is stored as given, not copied, so the caller's changes to it show on the next
	 * getCount or getView; context must be an Activity, because the click handler casts it back to
	 * start the screen transition.
	 */
	public ToWhereAdapter(Activity context, List<ToWhereTypeObj> toWhereTypeObjs, MainToWhere mainToWhere) {
		this.context = context;
		this.mainToWhere = mainToWhere;
		this.toWhereTypeObjs = toWhereTypeObjs;
		asyncImageSoft = new AsyncImageSoftToWhere(context);
		inflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}

	@Override
	public int getCount() {
		return toWhereTypeObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return toWhereTypeObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are looked up once and kept in a Holder stored as the tag; a recycled row
		// reuses that Holder.
		if (null == convertView) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_towheretype, null);
			holder.name = (TextView) convertView.findViewById(R.id.towhere_centertitle);//名称
			holder.photo = (ImageView) convertView.findViewById(R.id.imageView);//头像
			holder.zan = (TextView) convertView.findViewById(R.id.towhere_zan);//赞
			holder.baoming = (TextView) convertView.findViewById(R.id.towhere_baoming);//报名
			holder.towhere_join = (TextView) convertView.findViewById(R.id.towhere_join);//活动状态
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ToWhereTypeObj toWhereTypeObj = toWhereTypeObjs.get(position);
		holder.name.setText(toWhereTypeObj.getName());
		holder.zan.setText(toWhereTypeObj.getZan());
		holder.baoming.setText(toWhereTypeObj.getBaoming());
		if (mainToWhere != null) {
			List<MainToWhereStatuObj> mainToWhereStatuObjs = mainToWhere.getMainToWhereStatus();
			// Compares each status entry's id with this item's status turned into a string, e.g.
			// status 152 matches id "152"; the loop does not stop at a match, so with duplicate
			// ids the last match sets the label.
			for (int i = 0; i < mainToWhereStatuObjs.size(); i++) {
				if (mainToWhereStatuObjs.get(i).getId().equals(toWhereTypeObj.getStatus() + "")) {
					holder.towhere_join.setText(mainToWhereStatuObjs.get(i).getName());
					// Status "152" also greys the label; any other status gets the row's red back, as
					// the row may be a reused finished one. The same value makes the click handler
					// add isFinished=1.
					if ("152".equals(toWhereTypeObj.getStatus())) {
						holder.towhere_join.setBackgroundColor(Color.parseColor("#cccccc"));
					} else {
						holder.towhere_join.setBackgroundColor(Color.parseColor("#e76049"));
					}
				}
			}
		}

		final String photo_url = toWhereTypeObj.getPhoto();
		// Tagging the view with this row's URL lets the download callback tell whether the view
		// has since been reused for another row.
		holder.photo.setTag(photo_url);
		// getPhoto() must not be null here. An empty string skips the download and clears the
		// image a reused row showed.
		if (!toWhereTypeObj.getPhoto().isEmpty()) {
			mImageDownLoader.downloadImage(holder.photo, toWhereTypeObj.getPhoto(), new ImageDownLoader.onImageLoaderListener() {

				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					// Sets the bitmap only if the view still carries the URL it was requested for;
					// e.g. a row scrolled away and rebound to URL B drops the late bitmap for URL
					// A.
					if (imageView.getTag() != null && imageView.getTag().equals(photo_url)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			holder.photo.setImageBitmap(null);
		}

		// A new listener is set on each bind so a click uses the item now shown, not the one the
		// recycled row first held.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ToWhereInActivity.class);
				intent.putExtra("id", toWhereTypeObj.getId());
				if ("152".equals(toWhereTypeObj.getStatus())) {
					intent.putExtra("isFinished", 1);
				}
				// The constructor took an Activity, so the cast after this line holds; the call
				// there replaces the default transition with the app's two animations.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and reused while the row is recycled;
	 * getView fills name, photo, zan, baoming and towhere_join.
	 */
	public class Holder {

		public TextView name; //名称
		public TextView address;//地址
		public TextView id;
		public TextView zan; //赞
		public TextView time; //时间
		public TextView towhere_join;//活动状态
		public TextView baoming;//报名
		public TextView nianling;//年龄阶段
		public ImageView photo; //头像
	}

}
