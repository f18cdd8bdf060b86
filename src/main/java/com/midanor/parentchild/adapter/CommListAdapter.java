/*
 * Binds CommItemObj comments to recycled item_comm rows showing name, message, time and avatar,
 * with Holders kept on each row's tag. Each avatar view is tagged with its URL and reset to the
 * headimg placeholder before a download starts, so a recycled row does not keep a previous row's
 * picture. Each row's report link sends the logged-in user's token, the adapter's type and the
 * comment's uid to ShareService.toJuBao.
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

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.CommItemObj;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class CommListAdapter extends BaseAdapter {
	List<CommItemObj> commItemObjs = null;
	LayoutInflater inflater;
	AsyncImageSoft asyncImageSoft = new AsyncImageSoft(null);

	Context context;
	MyApplication myApplication;

	/**
	 * Passed unchanged to toJuBao with every report from this list.
	 */
	String type;
	private ImageDownLoader mImageDownLoader;
	public CommListAdapter(List<CommItemObj> commItemObjs, Context context,
			MyApplication myApplication, String type) {
		this.commItemObjs = commItemObjs;
		this.context = context;
		this.type = type;
		this.myApplication = myApplication;
		inflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}

	@Override
	public int getCount() {
		return commItemObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return commItemObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A new row gets its views looked up once; a recycled row takes them from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comm, null);
			holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.comm_username);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.comm_userphoto);
			holder.message = (TextView) convertView.findViewById(R.id.comm_msg);
			holder.time = (TextView) convertView.findViewById(R.id.comm_time);
			holder.comm_jubao = (TextView) convertView
					.findViewById(R.id.comm_jubao);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CommItemObj commItemObj = commItemObjs.get(position);
		holder.name.setText(commItemObj.getName());
		holder.message.setText(commItemObj.getMessage());
		holder.time.setText(commItemObj.getTime());

		final String url = commItemObj.getPhoto();	 // 设置固定tag
		holder.photo.setTag(url);

		holder.photo.setImageResource(R.drawable.headimg);

		// getPhoto() must be non-null because isEmpty is called on it; an empty URL or the literal
		// text "null" keeps the placeholder and starts no download.
		if (!commItemObj.getPhoto().isEmpty()
				&& !"null".equals(commItemObj.getPhoto())) {

			mImageDownLoader.downloadImage(holder.photo,commItemObj.getPhoto() ,new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					// A null bitmap leaves the placeholder in place, and so does a download for the
					// earlier row of a recycled view, whose tag now names another photo.
					if(bitmap !=null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

		}

		// The listener is set on every bind so that a recycled row reports this row's uid.
		holder.comm_jubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// reporting needs a logged-in user's token
				if (myApplication.getLoginObj() == null) {
					AppUtil.showToast(context, "请先登录！");
					return;
				}
				// A new ShareService is created on each tap, with the token read at tap time, so a
				// login made after binding still counts.
				ShareService shareService = new ShareService();
				shareService.toJuBao(context, myApplication.getLoginObj()
						.getToken(), type, commItemObj.getUid());
			}
		});

		return convertView;
	}

	public class Holder {
		private ImageView photo;
		private TextView name;
		private TextView time;
		private TextView message;
		private TextView comm_jubao;
	}
}
