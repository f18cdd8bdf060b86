/*
 * Sends comment, like, favorite and report requests without blocking the screen, and adds picture
 * thumbnails to a row. Each request method builds a Handler on the calling thread and shows the
 * shared modal progress dialog. It then starts a thread that calls a JsonUtil method and sends the
 * returned Base to that Handler with a what code. The Handler shows a toast, updates views and
 * dismisses the dialog. Callers must be on the main thread.
 */
package com.midanor.parentchild.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

/**
 * 本类是分享后回复和发布的共有方法
 * 
 * @ClassName:ShareService.java
 * 
 */
public class ShareService {
	/**
	 * 分享进度条加载
	 */
	static ProgressDialog progressDialog;

	/**
	 * 功能：向宝宝评论
	 * 
	 * @param context
	 * @param id
	 * @param token
	 *            :用户token
	 * @param message
	 *            :评论内容
	 * @param tid
	 */
	public void toReplyChild(final Context context, final String id,
			final String token, final String message, final String tid) {

		// Built on the caller's thread, so handleMessage runs there and may touch views and the
		// dialog; the worker thread only sends it messages.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 0 means the server returned 1; what 1 carries a failure whose server
				// message is shown.
				switch (msg.what) {
				case 0: {
					Base base = (Base) msg.obj;

					// On success a fixed text replaces the server message, and the context is cast
					// to Activity to close the screen, so callers must pass an Activity.
					AppUtil.showToast(context, "评论成功！");
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(
							R.anim.activityleft_in, R.anim.activityright_out);
					// Dismissed on both paths; the dialog is non-cancelable, so the user cannot
					// close it with Back while waiting.
					progressDialog.dismiss();
				}
					break;
				case 1: {
					Base base = (Base) msg.obj;
					AppUtil.showToast(context, base.getMessage());
					progressDialog.dismiss();
				}
					break;
				default:
					break;
				}

			}
		};

		// The static field is overwritten by each call, so a Handler dismisses whichever dialog
		// the field holds when its reply arrives.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Base rst = JsonUtil.toReplyChild(id, token, message, tid);
				// Only a returns value of 1 counts as success; any other value, such as 0 or -1,
				// takes the failure branch.
				if (rst.getReturns() == 1) {
					msg.what = 0;
					msg.obj = rst;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = rst;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * 功能：向园园说评论
	 * 
	 * @param context
	 * @param id
	 * @param token
	 *            :用户token
	 * @param message
	 *            :评论内容
	 * @param type
	 */
	public void toReplyToWhere(final Context context, final String id,
			final String token, final String message, final String type) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					Base base = (Base) msg.obj;

					AppUtil.showToast(context, "评论成功！");
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(
							R.anim.activityleft_in, R.anim.activityright_out);
					progressDialog.dismiss();
				}
					break;
				case 1: {
					Base base = (Base) msg.obj;

					AppUtil.showToast(context, base.getMessage());
					progressDialog.dismiss();
				}
					break;
				default:
					break;
				}

			}
		};

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// Same flow as toReplyChild, but JsonUtil.toComm takes type in place of tid.
				Base rst = JsonUtil.toComm(id, token, message, type);
				if (rst.getReturns() == 1) {
					msg.what = 0;
					msg.obj = rst;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = rst;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 功能：点赞
	 * 
	 * @param context
	 *            ：上下文
	 * @param pid
	 * @param token
	 *            ：秘钥
	 * @param dianzan
	 *            ：点赞按钮
	 * @param type
	 */
	public static void toDianZan(final Context context, final String pid,
			final String token, final TextView dianzan, final String type) {

		// Static, unlike the other request methods, so it needs no ShareService instance, yet it
		// uses the same shared dialog field.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The codes are reversed here: run() sends what 1 when returns is 1, which greys
				// the button, and what 0 otherwise, which shows the server message.
				switch (msg.what) {
				case 0: {
					Base baseObj = (Base) msg.obj;

					AppUtil.showToast(context, baseObj.getMessage());
					progressDialog.dismiss();
				}
					break;
				case 1: {
					Base baseObj = (Base) msg.obj;
					AppUtil.showToast(context, "点赞成功！");
					// Greys the like button to show the like was recorded.
					dianzan.setBackgroundColor(Color.parseColor("#cccccc"));

					progressDialog.dismiss();
				}
					break;
				default:
					break;
				}
			}

		};

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				Base rst = JsonUtil.toDianZan(pid, token, type);
				Message msg = new Message();
				if (rst.getReturns() == 1) {
					msg.what = 1;
					msg.obj = rst;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					msg.obj = rst;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 功能：收藏
	 * 
	 * @param context
	 *            :上下文
	 * @param token
	 * @param type
	 * @param id
	 * @param action_type
	 * @param imageView
	 */
	public void toSouCang(final Context context, final String token,
			final String type, final String id, final String action_type,
			final ImageView imageView) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {

					AppUtil.showToast(context, "收藏成功！");
					// Only success changes the icon; a failure leaves it as it was.
					imageView.setImageResource(R.drawable.collection_button);
					progressDialog.dismiss();
				}
					break;
				case 1: {
					Base base = (Base) msg.obj;
					// Appending an empty string turns a null server message into the text "null".
					AppUtil.showToast(context, base.getMessage() + "");
					progressDialog.dismiss();
				}
					break;
				default:
					break;
				}

			}
		};

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Base base = JsonUtil.toGetSouCang(token, type, id, action_type);
				if (base.getReturns() == 1) {
					msg.what = 0;
					msg.obj = base;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = base;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 举报
	 * 
	 * @param context
	 * @param token
	 * @param type
	 * @param id
	 */
	public void toJuBao(final Context context, final String token,
			final String type, final String id) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					// Shows a fixed text and leaves the screen open, unlike the reply methods.
					AppUtil.showToast(context, "举报成功！");
					progressDialog.dismiss();
				}
					break;
				case 1: {
					Base base = (Base) msg.obj;
					AppUtil.showToast(context, base.getMessage() + "");
					progressDialog.dismiss();
				}
					break;
				default:
					break;
				}

			}
		};

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Base base = JsonUtil.toJuBao(token, type, id);
				if (base.getReturns() == 1) {
					msg.what = 0;
					msg.obj = base;
					handler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.obj = base;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * 
	 * @param bitmap
	 *            ：要显示的图片
	 * @param addLinear
	 *            ：添加布件所在容器
	 * @param context
	 */
	public static void addPicView( Bitmap bitmap,final LinearLayout addLinear,
			final Context context) {
		
		Log.i("---addPicView--->", "进入addPicView");
			// Inflating with a null root drops the item root's layout parameters, so they are set
			// explicitly below.
			LinearLayout linearImage = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.item_picimage, null);
			
			ImageView picImage = (ImageView) linearImage
					.findViewById(R.id.pic_image);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			// Margins are in pixels: 5 on the right separates each picture from the next one
			// added.
			params.setMargins(0, 0, 5, 0);
			
			linearImage.setLayoutParams(params);
			// 填充参数
			
			picImage.setImageBitmap(bitmap);

			// Each call appends one more item to the end of addLinear and keeps those already
			// there.
			addLinear.addView(linearImage);
	}

}
