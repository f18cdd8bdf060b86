/*
 * Binds ChildObj posts to recycled item_child rows, showing title, comment, like and click counts,
 * author, time, up to three photos and an avatar. Each bind clears the three photo views and their
 * tags, then tags each used view with its URL and asks ImageDownLoader for it. Each callback sets
 * the bitmap only while the view's tag still equals that URL, so a late download for a recycled
 * row's earlier item is dropped. The photo strip is hidden when a post has no photos.
 */
package com.midanor.parentchild.adapter;

import android.content.Context;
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
import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class ChildAdapter extends BaseAdapter {
	AsyncImageSoft asyncImageSoft = new AsyncImageSoft(null);
    Context context;
	LayoutInflater inflater;
	List<ChildObj> childObjs;

	private ImageDownLoader mImageDownLoader;
	
	public ChildAdapter(Context context, List<ChildObj> childObjs) {
		this.context = context;
		this.childObjs = childObjs;
		inflater = LayoutInflater.from(context);
		mImageDownLoader = new ImageDownLoader(context);
	}

	@Override
	public int getCount() {
		return childObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return childObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("position--->", "" + position);
		Holder holder;
		// Views are looked up once per inflated row and kept in a Holder on the row's tag;
		// recycled rows fetch them back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_child, null);
			holder.user_poto = (ImageView) convertView
					.findViewById(R.id.child_photo);

			holder.name = (TextView) convertView.findViewById(R.id.child_title);

			holder.childmain_pinglun = (TextView) convertView
					.findViewById(R.id.childmain_pinglun);
			holder.addtime = (TextView) convertView.findViewById(R.id.child_time);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.child_username);
			holder.childmain_zan=(TextView) convertView
					.findViewById(R.id.childmain_zan);
			holder.childmain_click=(TextView) convertView
					.findViewById(R.id.childmain_click);
			holder.child_addLinear = (LinearLayout) convertView
					.findViewById(R.id.child_addLinear);
			holder.child_img1 = (ImageView) convertView
					.findViewById(R.id.child_img1);

			holder.child_img2 = (ImageView) convertView
					.findViewById(R.id.child_img2);
			holder.child_img3 = (ImageView) convertView
					.findViewById(R.id.child_img3);


			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		final ChildObj childObj = childObjs.get(position);
		holder.name.setText(childObj.getName());
		holder.childmain_pinglun.setText(childObj.getPinglun());
		holder.addtime.setText(childObj.getAddtime());
		holder.user_name.setText(childObj.getUser_name());
		holder.childmain_click.setText(childObj.getClick());
		holder.childmain_zan.setText(childObj.getZan());

		// 清空复用的图片, and their tags, so that a late download for the recycled row's earlier
		// item finds no match in an image this item leaves unused
		holder.child_img1.setImageBitmap(null);
		holder.child_img2.setImageBitmap(null);
		holder.child_img3.setImageBitmap(null);
		holder.child_img1.setTag(null);
		holder.child_img2.setTag(null);
		holder.child_img3.setTag(null);

		Log.i("childObj.getPhoto().length", "" + childObj.getPhoto().length);
		Log.i("childObj.getName().length", "" + childObj.getName());

		// The strip is made visible on every bind because a recycled row may have been hidden by
		// an earlier item that had no photos.
		holder.child_addLinear.setVisibility(View.VISIBLE);
		// 图片数组
		if (childObj.getPhoto().length == 0) {
			// getPhoto() must not be null, because its length is read above. With more than 3
			// photos the first 3 are shown.
			holder.child_addLinear.setVisibility(View.GONE);

		} else if (childObj.getPhoto().length == 1) {

			// With one photo only child_img1 is tagged and loaded; the other two stay cleared and
			// untagged.
			final String url1 = childObj.getPhoto()[0];
			holder.child_img1.setTag(url1);
			mImageDownLoader.downloadImage(holder.child_img1,childObj.getPhoto()[0] ,new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url1)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

	} else if (childObj.getPhoto().length == 2) {

			// With two photos the first two views are loaded and child_img3 stays empty.
			final String url1 = childObj.getPhoto()[0];
			final String url2 = childObj.getPhoto()[1];
			holder.child_img1.setTag(url1);
			holder.child_img2.setTag(url2);
			mImageDownLoader.downloadImage(holder.child_img1,childObj.getPhoto()[0], new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url1)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

			mImageDownLoader.downloadImage(holder.child_img2, childObj.getPhoto()[1],new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url2)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

	} else if (childObj.getPhoto().length >= 3) {
			// Each URL is captured in a final local so that its callback compares against the URL
			// of this bind rather than of a later one.
			final String url1 = childObj.getPhoto()[0];
			final String url2 = childObj.getPhoto()[1];
			final String url3 = childObj.getPhoto()[2];
			holder.child_img1.setTag(url1);
			holder.child_img2.setTag(url2);
			holder.child_img3.setTag(url3);

			mImageDownLoader.downloadImage(holder.child_img1, childObj.getPhoto()[0] ,new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url1)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			mImageDownLoader.downloadImage(holder.child_img2, childObj.getPhoto()[1],new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url2)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			mImageDownLoader.downloadImage(holder.child_img3, childObj.getPhoto()[2] ,new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
					if(imageView.getTag() != null && imageView.getTag().equals(url3)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

		}

		// Both a null reference and the literal text "null" count as no photo and show the headimg
		// placeholder, which otherwise is shown until a download replaces it.
		if (childObj.getUser_poto() != null && !"null".equals(childObj.getUser_poto())) {
			Log.i("user_poto!=null", childObj.getUser_poto());
			// The tag is set before the download starts so its callback can match it, and the
			// placeholder shows until a bitmap arrives.
			holder.user_poto.setTag(childObj.getUser_poto());
			holder.user_poto.setImageResource(R.drawable.headimg);

			final String poto_url = childObj.getUser_poto();
			// An empty URL keeps the placeholder and starts no request.
			if(!childObj.getUser_poto().isEmpty()) {
				mImageDownLoader.downloadImage(holder.user_poto, childObj.getUser_poto(),new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
						if (imageView.getTag() != null && imageView.getTag().equals(poto_url)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});

			}
		} else {
			// A null tag makes any pending avatar download for the row's earlier item fail the tag
			// check in its callback.
			holder.user_poto.setTag(null);
			holder.user_poto.setImageResource(R.drawable.headimg);
		}
		return convertView;
	}

	/**
	 * Caches one row's views so getView skips repeated findViewById calls on recycled rows.
	 */
	public class Holder {

		private TextView childmain_pinglun;
		private TextView childmain_zan;
		private TextView childmain_click;
		private TextView user_name;
		private TextView addtime;

		private ImageView user_poto;
		private TextView name;

		private LinearLayout child_addLinear;

		private ImageView child_img1;
		private ImageView child_img2;
		private ImageView child_img3;

	}
}
