/*
 * Turns a list of CommChildItemObj comments into item_commchild rows showing name, message, time,
 * an avatar and, for replies, a quoted box built from the comment each one cites. Each row carries
 * two buttons. The reply button sends logged-out users to UserLoginActivity and logged-in users to
 * CommActivity, passing the stored id and that comment's own id. The report button calls
 * ShareService with the login token, the stored type and the commenter's uid. Rows are recycled
 * through a Holder kept in the view's tag, so every bind resets the quote box and the avatar
 * before filling them.
 */
package com.midanor.parentchild.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.ChildInObj;
import com.midanor.parentchild.data.CommChildItemObj;
import com.midanor.parentchild.service.ShareService;
import com.midanor.parentchild.shareui.CommActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;

import java.util.List;

public class CommListChildAdapter extends BaseAdapter{

	   TextView childin_dianzan;
	   TextView child_noPinglun;
	   Intent intent;
	   TextView motherinfo_attention;
	   int  myzan;
	   
	   MyApplication myApplication;
       LayoutInflater inflater;
       Context context;
       ProgressDialog  progressDialog;
       String id;
       int flag;
       String item_type;
       ChildInObj childInObj;
       
       /**
        * Set only by the constructor; a null list makes getCount throw a NullPointerException.
        */
       List<CommChildItemObj> commChildItemObjs=null;
       
       //异步加载图片
       AsyncImageSoft asyncImageSoft=new AsyncImageSoft(null);
       // 异步加载图片2
     	private ImageDownLoader mImageDownLoader;
     	
     	
	/**
	 * id is later sent as the "id" extra when replying, and type is sent as the item type when
	 * reporting; context must be an Activity, because both click handlers cast it.
	 */
	public CommListChildAdapter(List<CommChildItemObj> commChildItemObjs,Context context,
			MyApplication myApplication,String id,String type,ChildInObj childInObj
			,int flag){
		this.commChildItemObjs=commChildItemObjs;
		this.inflater=LayoutInflater.from(context);
		this.myApplication = myApplication;
		this.context=context;
		this.id=id;
		this.flag=flag;
		this.item_type=type;
		this.childInObj=childInObj;
		// 异步加载图片2
				mImageDownLoader = new ImageDownLoader(context);
	}
	
	@Override
	public int getCount() {
		return commChildItemObjs.size();
	}

	/**
	 * Always returns null, so row data is read straight from commChildItemObjs inside getView.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;  
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	public class Holder{
		private TextView name;
		private ImageView photo;
		private TextView message;
		private TextView time;
		private TextView childin_replay1;
		private TextView commchild_jubao;
	   //--------回复
		private TextView child_replayUserTip;//回复框
		private RelativeLayout childin_replayUserRelative;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
	Holder holder = null; 
	 if(convertView==null){
		 convertView=inflater.inflate(R.layout.item_commchild, null);  
		 holder = new Holder(); 
		 holder.name=(TextView) convertView.findViewById(R.id.comm_username);
		 holder.photo = (ImageView) convertView.findViewById(R.id.comm_userphoto);
		 holder.message=(TextView) convertView.findViewById(R.id.comm_msg);
		 holder.time=(TextView) convertView.findViewById(R.id.comm_time);
		 //----///-----------------回复
		 holder.childin_replay1=(TextView) convertView.findViewById(R.id.childin_replay1);
		 holder.commchild_jubao=(TextView) convertView.findViewById(R.id.commchild_jubao);
		 holder.child_replayUserTip=(TextView) convertView.findViewById(R.id.child_replayUserTip);//回复框
		 holder.childin_replayUserRelative=(RelativeLayout) convertView.findViewById(R.id.childin_replayRelative);
		 convertView.setTag(holder);  
	 }else {
		 holder = (Holder) convertView.getTag(); 
	 }
	 // Hidden first on every bind: a recycled row may still show the previous comment's quote, and
	 // only rows that cite another comment show it again below.
	 holder.childin_replayUserRelative.setVisibility(View.GONE);
	 final CommChildItemObj commChildItemObj=commChildItemObjs.get(arg0);
	 final String pinlun_id=commChildItemObj.getId();
	 holder.name.setText(commChildItemObj.getUser_name());
	
	 holder.message.setText(commChildItemObj.getMessage());
	 holder.time.setText(commChildItemObj.getAddtime());
	 // A tid of "0" means no quoted comment. Any other value, including null, shows the quote, so
	 // getCommChildItemObj() must be non-null in that case.
	 if(!"0".equals(commChildItemObj.getTid()))
	 {
		 String replayUserName=commChildItemObj.getCommChildItemObj().getUser_name();
		 String replayAddtime=commChildItemObj.getCommChildItemObj().getAddtime();
		 String replayMessage=commChildItemObj.getCommChildItemObj().getMessage();
		 holder.childin_replayUserRelative.setVisibility(View.VISIBLE);
		 holder.child_replayUserTip.setText("引用："+replayUserName+"  发表于"+replayAddtime+" "+replayMessage);
	 }
	final String photo_url = commChildItemObj.getUser_photo(); 

	// Tagging the view with its URL lets the download callback check that the view still belongs
	// to this row; headimg shows until a bitmap arrives.
	holder.photo.setTag(photo_url);
	holder.photo.setImageResource(R.drawable.headimg);
	// getUser_photo() must be non-null; an empty URL skips the download and leaves the
	// placeholder.
	if (!commChildItemObj.getUser_photo().isEmpty()) 
	{
		// 异步下载图片2
		
		mImageDownLoader.downloadImage(holder.photo, commChildItemObj.getUser_photo(), new ImageDownLoader.onImageLoaderListener() {

			@Override
			public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
				// A recycled view has been retagged with another row's URL by the time a late
				// download finishes, so a bitmap whose URL no longer matches is dropped.
				if (imageView.getTag() != null  && imageView.getTag().equals(photo_url)) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	} 
	holder.childin_replay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No login object means the user is sent to the login screen with a toast, and
				// CommActivity is not opened.
				if (myApplication.getLoginObj() == null) {
					Intent intent=new Intent(context, UserLoginActivity.class);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
					AppUtil.showToast(context, "请先登录！");
				} else {
				   Intent intent=new Intent(context, CommActivity.class);
				   intent.putExtra("id",id);
				   // pinlun_id is captured when the row is bound, so a recycled view's listener
				   // always refers to the comment it currently shows.
				   intent.putExtra("pinlun_id",pinlun_id);
				   context.startActivity(intent);
				   ((Activity) context).overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
				}
				
			}
	});
	holder.commchild_jubao.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// reporting needs a logged-in user's token
			if (myApplication.getLoginObj() == null) {
				AppUtil.showToast(context, "请先登录！");
				return;
			}
			ShareService shareService=new ShareService(); 
			// Runs only when logged in, because the token comes from the login object.
			shareService.toJuBao(context, myApplication.getLoginObj().getToken(), item_type, commChildItemObj.getUid());
		}
});
	return convertView; 
     }

}
