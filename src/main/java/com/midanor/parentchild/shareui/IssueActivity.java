/*
 * Lets a signed-in user compose a post with a title, a body, a chosen column and up to five
 * images, then submits it on a worker thread. The column list comes from a MainChild or a
 * MainMother extra, and flag records which one so that a pick in the column dialog can be mapped
 * back to an id in pid. Each image goes from the camera or the gallery to CropImageActivity at 540
 * by 540, then is decoded and appended to both the image strip and bitmaps. On confirm, login and
 * input are checked, each bitmap is turned into a string through ImageUtil, and toIssue sends
 * everything through JsonUtil, handing the outcome back to the main thread with a Handler.
 */
package com.midanor.parentchild.shareui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.IssueObj;
import com.midanor.parentchild.data.MainChild;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.data.MainMother;
import com.midanor.parentchild.ui.CropImageActivity;
import com.midanor.parentchild.ui.UserLoginActivity;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.ModifyAvatarDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IssueActivity extends Activity implements View.OnClickListener{

	/**
	 * Request codes for the gallery pick, the camera capture and the finished crop;
	 * onActivityResult branches on these three values.
	 */
	private final static int FLAG_CHOOSE_IMG = 5;
	private final static int FLAG_CHOOSE_PHONE = 6;
	private final static int FLAG_MODIFY_FINISH = 7;
	/**
	 * Holds the camera output file name from launch until the FLAG_CHOOSE_PHONE result, which
	 * rebuilds the path from it. It must be set before the camera starts, and the saved state
	 * keeps it in case the process dies while the camera is in front.
	 */
	private static String localTempImageFileName = "";  
	
	//"本地缓存"目录
	public static final File FILE_LOCAL = new File(Environment.getExternalStorageDirectory(), "My_pic");
	//真实存放路径
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

	
	MyApplication myApplication;
	IssueObj issueObj;
	MainChild mainChild;
	MainMother mainMother;
	
	/**
	 * Id of the chosen column. It stays null until the user picks one in the column dialog, and
	 * toJudgeInput refuses to submit while it is null.
	 */
	String pid=null;
	
	TextView top_title,issue_comfirm;
	ImageView top_leftImg;
	EditText issue_title,issue_content;
	TextView issue_lanmu;
	
	/**
	 * Set to 0 when the columns come from mainChild and to 1 when they come from mainMother, so
	 * the column dialog knows which list lanmus was built from.
	 */
	int flag = 0;
	
	HorizontalScrollView issue_imageLinear;  //显示图片的id
	LinearLayout issue_addLinear;
	ImageButton issue_addBtn;
	/**
	 * Display names in list order, so lanmus[i] and getMainChildLists().get(i) describe the same
	 * column.
	 */
	String[]lanmus;
	
	private String imagePath=null;

	List<Bitmap>bitmaps;  //已添加的图片
	/**
	 * The add button starts choicePic only while this is below five, which caps a post at five
	 * images.
	 */
	int picNum=0;   //记录图片数量
	Intent intent;
	ProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue);
		// Restored before anything else because a camera result can arrive after the activity was
		// recreated.
		if(savedInstanceState!=null){
			localTempImageFileName=savedInstanceState.getString("localTempImageFileName");
		}
		
		myApplication =(MyApplication) getApplication();
		// A missing mainChild extra selects mother mode. If the chosen extra is itself null,
		// lanmus stays null and the column button only shows a toast.
		if(getIntent().getSerializableExtra("mainChild")==null){
			flag = 1;
			mainMother = (MainMother)getIntent().getSerializableExtra("mainMother");
			if(mainMother!=null){
				// For example, three child lists give lanmus of length 3, holding their names at
				// indexes 0 to 2.
				lanmus = new String[mainMother.getMainChildLists().size()];
				for(int i = 0;i<mainMother.getMainChildLists().size();i++){
					lanmus[i]=mainMother.getMainChildLists().get(i).getName();
				}
			}
		}else {
			flag = 0;
			mainChild = (MainChild)getIntent().getSerializableExtra("mainChild");
			if(mainChild!=null){
				lanmus = new String[mainChild.getMainChildLists().size()];
				for(int i = 0;i<mainChild.getMainChildLists().size();i++){
					lanmus[i]=mainChild.getMainChildLists().get(i).getName();
				}
			}
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	public void init(){
		
		top_title = (TextView)findViewById(R.id.top_title);
		top_leftImg = (ImageView)findViewById(R.id.top_leftImg);
		issue_title = (EditText)findViewById(R.id.issue_title);
		issue_content =(EditText)findViewById(R.id.issue_content);
		issue_imageLinear =(HorizontalScrollView)findViewById(R.id.issue_imageLinear);
		issue_comfirm = (TextView)findViewById(R.id.issue_comfirm);
		issue_lanmu = (TextView)findViewById(R.id.issue_lanmu);
		issue_addLinear = (LinearLayout)findViewById(R.id.issue_addLinear);
		issue_addBtn =(ImageButton)findViewById(R.id.issue_addBtn);
		// Created here, so init must run before any result or click reaches addPicView or the
		// confirm handler.
		bitmaps= new ArrayList<Bitmap>();
		
		top_title.setText("发布");
		top_leftImg.setImageResource(R.drawable.top_backbtn);
		top_leftImg.setOnClickListener(this);
		issue_lanmu.setOnClickListener(this);
		issue_comfirm.setOnClickListener(this);
		issue_addBtn.setOnClickListener(this);
	}
	 
	//选择相册或者相机拍照
    public void choicePic(){
    	// The anonymous subclass supplies the two button actions of the picker dialog, each
    	// dismissing it before starting another activity.
    	final ModifyAvatarDialog modifyAvatarDialog=new ModifyAvatarDialog(this) {
			
			@Override
			public void doGoToPhone() {
				dismiss();
				Log.i("----选择相机拍照----->>", "----相机拍照----->>");
				// The camera is offered only when external storage is mounted; otherwise the tap
				// ends after the dialog closes.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	                try {
	                    localTempImageFileName = "";
	                    // A millisecond count such as 1234567890123 gives the name
	                    // 1234567890123.png, so each shot gets its own file.
	                    localTempImageFileName =  String.valueOf((new Date()).getTime()) + ".png";
	                    File dirFile = IssueActivity.FILE_PIC_SCREENSHOT;
	                    if(!dirFile.exists()){              	
	                    	// The directory must exist because the camera app writes straight into
	                    	// it.
	                    	dirFile.mkdirs();
	                    }
	                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                    File f = new File(dirFile, localTempImageFileName); // 拍照结果保存的文件
	                    Uri u = Uri.fromFile(f);
	                    intent.putExtra("orientation", 0);
	                    // With EXTRA_OUTPUT the camera saves the full image to f, so the
	                    // FLAG_CHOOSE_PHONE branch reads the file rather than the returned intent.
	                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
	                    // If no camera app can handle the intent, the ActivityNotFoundException is
	                    // caught and nothing further happens.
	                    startActivityForResult(intent, FLAG_CHOOSE_PHONE);
	                } catch (ActivityNotFoundException e) {

	                }
	            }
			}
			 
			@Override
			public void doGoToImg() {
				dismiss();
				Log.i("----选择本地相册----->>", "----本地相册----->>");
				Intent intent = new Intent();  
				/* 开启Pictures画面Type设定为image */  
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */  
				startActivityForResult(intent, FLAG_CHOOSE_IMG);  
			}
		};
		 
		//设置居中
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER); 
		// The true flag makes 25 a dp size rather than pixels.
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = "请选择图片";
		spannable.append(dTitle);  
		// Both spans cover the whole title, from 0 to its length of 5 characters.
		spannable.setSpan(span,0,dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size,0,dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent=null;
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {  
			//获取图片路径  
			if (data != null) {  
				Uri originalUri = data.getData(); // 获得图片的uri
				String authority = originalUri.getAuthority();
				// A non-empty authority marks a content Uri, whose DATA column is queried for a
				// file path; without one the Uri is treated as a file and its path is used
				// directly.
				if (!TextUtils.isEmpty(authority)) {
					// ContentProvider
					Cursor cursor = getContentResolver().query(originalUri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (cursor == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Only the first row is read, since a single picked image yields one row.
						cursor.moveToFirst();
						String imgPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						intent = new Intent(IssueActivity.this, CropImageActivity.class);
						intent.putExtra("path", imgPath);
						// Every branch sends the same 540 by 540 size, so all images reach the
						// crop screen with one target shape.
						intent.putExtra("width", 540);
						intent.putExtra("height", 540);
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}
				} else {
					// 文件夹
					intent = new Intent(IssueActivity.this, CropImageActivity.class);
					intent.putExtra("path", originalUri.getPath());
					intent.putExtra("width", 540);
					intent.putExtra("height", 540);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			//直接传递文件路径，不经过缓存  
			File temp = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			intent = new Intent(IssueActivity.this, CropImageActivity.class);
			intent.putExtra("path", temp.getAbsolutePath());
			intent.putExtra("width", 540);
			intent.putExtra("height", 540);
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if(requestCode == FLAG_MODIFY_FINISH && resultCode==RESULT_OK){
    		//修剪图后返回  
    		if (data != null) {  
    			// The crop screen returns the cropped file's path in the "path" extra, and the
    			// whole file is decoded into one bitmap.
    			imagePath = data.getStringExtra("path");  
    			Log.i("InformationActivity", "截取到的图片路径是" + " = " + imagePath);  
    			Bitmap bitMap = BitmapFactory.decodeFile(imagePath);
    			addPicView(bitMap);
    		}
    	}else{
			// Cancelled or unknown results are only logged, and no image is added.
			Log.i("进入--------->>", "进入----->>null"+requestCode+"----->"+resultCode);
		}
	}
	
	//实例化图片
	public void addPicView(Bitmap bitMap){
		Log.i("---addPicView--->","进入addPicView");
		// Removing and re-adding the add button keeps it last: a strip of [img1, add] becomes
		// [img1, img2, add].
		issue_addLinear.removeView(issue_addBtn);
		LinearLayout linearImage =(LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_picimage,null);
		ImageView picImage =(ImageView)linearImage.findViewById(R.id.pic_image);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER_VERTICAL;
		// Margins are set in pixels, 10 on each side, so images sit apart horizontally.
		int left=10,top=0,right=10,bottom=0;
		params.setMargins(left,top,right,bottom);
		linearImage.setLayoutParams(params);
		picImage.setImageBitmap(bitMap);
		issue_addLinear.addView(linearImage);
		issue_addLinear.addView(issue_addBtn);
		// bitmaps and picNum grow together, and the order of bitmaps is the order in which images
		// are uploaded.
		bitmaps.add(bitMap);
		picNum++;
	}
	
	//发布
	public void toIssue(final String token,final String pid,final String title,final String content,final String[] photo ){
		// Created on the main thread, so handleMessage runs on the UI thread. what 0 shows the
		// server message and keeps the screen open; what 1 confirms and closes it.
		Handler handler =new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					issueObj = (IssueObj)msg.obj;
					AppUtil.showToast(IssueActivity.this, issueObj.getMessage());
					progressDialog.dismiss();
					break;
				case 1:
					issueObj = (IssueObj)msg.obj;
					AppUtil.showToast(IssueActivity.this, "发布成功！");
					finish();
					overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
					progressDialog.dismiss();
					break;

				default:
					break;
				}
			};
		};
		boolean netOk = AppUtil.checkNetWork(this);
		if(netOk){
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("提示：");
			progressDialog.setMessage("正在加载数据...");
			// Not cancelable, so the dialog stays up until the handler dismisses it after a reply.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else {
			AppUtil.showToast(this, "请打开网络连接！");
		} 
		new Thread(new Runnable() {
			public void run() {
				// The request runs off the main thread. Only getReturns equal to 1 counts as
				// success; any other value is reported as what 0.
				IssueObj issueObj = JsonUtil.toMyIssue(token, pid, title, content, photo);
				Message msg = new Message();
				if(issueObj.getReturns()==1){
					msg.what=1;
					msg.obj=issueObj;
					handler.sendMessage(msg);
				}else {
					msg.what=0;
					msg.obj=issueObj;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_leftImg:
			finish();
			overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
			break;
		case R.id.issue_comfirm:
			// Without a login object the post is not sent and the login screen opens; the user
			// must tap confirm again afterwards.
			if(myApplication.getLoginObj()==null){
				AppUtil.showToast(this, "请先登录！");
				Intent intent =new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}else{
				String title = issue_title.getText().toString();
				String content =issue_content.getText().toString();
				boolean isOK = toJudgeInput(pid, title, content);
				if(isOK){
					if(bitmaps.isEmpty()){
						// With no images, photo is passed as null rather than as an empty array.
						toIssue(myApplication.getLoginObj().getToken(), pid, title, content, null);
					}else {
						String[] images =new String[bitmaps.size()];
						for(int i = 0;i<bitmaps.size();i++){
							// Each bitmap becomes bytes and then a string, and images[i] keeps the
							// same index as bitmaps.
							byte[] img =ImageUtil.BitmapToBytes(bitmaps.get(i));
							String sb =ImageUtil.byteToString(img);
							images[i]=sb;
							Log.i("--sb-->", sb);
						}
						toIssue(myApplication.getLoginObj().getToken(), pid, title, content, images);

					}
				}
			}
			break;
		case R.id.issue_lanmu:
			// lanmus stays null when neither column list came, as from a post opened by aboutMeId
			if(lanmus==null||lanmus.length==0){
				AppUtil.showToast(this, "当前没有栏目可选！");
			}else {
			new AlertDialog.Builder(this)                               
			.setTitle("选择栏目")   
			.setCancelable(true)                                                            
			.setItems(lanmus, new DialogInterface.OnClickListener() {                                       
				public void onClick(DialogInterface dialog, int which) {
					// which indexes lanmus, and the same index in the source list gives the column
					// id stored in pid.
					if(flag==0){
						issue_lanmu.setText(lanmus[which]);
						pid = mainChild.getMainChildLists().get(which).getId();
					}else if(flag==1){
						issue_lanmu.setText(lanmus[which]);
						pid = mainMother.getMainChildLists().get(which).getId();
					}
				}           
			})                  
			.show();
			}
			break;
		case R.id.issue_addBtn:
			// Counts 0 to 4 allow another pick; once the fifth image makes picNum 5, further taps
			// only show a toast.
			if(picNum<5){
				choicePic();
			}else {
				AppUtil.showToast(this, "不能添加更多图片了！");
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: network, then pid, then title, then content. The first failure shows
	 * its own toast and returns false, so with pid set and both fields empty only the title
	 * message appears. A title of only spaces passes, since isEmpty checks length alone.
	 */
	public boolean toJudgeInput(  String pid, String title, String content ){
		boolean returns = false;
		boolean netOk = AppUtil.checkNetWork(this);
		if(!netOk){
			AppUtil.showToast(this, "连接网络失败！");
		}else if(pid==null){
			AppUtil.showToast(this, "请选择栏目！");
		}else if(title.isEmpty()){
			AppUtil.showToast(this, "标题不能为空！");
		}else if(content.isEmpty()){
			AppUtil.showToast(this, "内容不能为空！");
		}else {
			returns = true;
		}
		return returns;
	}
}
