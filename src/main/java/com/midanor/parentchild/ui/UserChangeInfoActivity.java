/*
 * Lets a signed-in user edit their profile: avatar, child's sex and birthday, email, phone and
 * password, prefilled from the LoginObj held by MyApplication. A new avatar comes from the gallery
 * or the camera, goes through CropImageActivity, and ends as the string in headimg_str.
 * onActivityResult chains these steps by request code. Sex and birthday are picked in dialogs that
 * write straight into their TextViews, and the save button reads every field back from the views.
 * toChange sends them through JsonUtil on a worker thread, and a Handler on the main thread shows
 * the outcome and closes the screen on success.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.ImageUtil;
import com.midanor.parentchild.util.JsonUtil;
import com.midanor.parentchild.util.ModifyAvatarDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class UserChangeInfoActivity extends Activity implements View.OnClickListener{
	
    TextView top_title,top_rightText1,change_btn,changeinfo_babySex,changeinfo_babyBirth;
    ImageView top_leftImg,changeinfo_headimg;   
    EditText changeinfo_email,changeinfo_pwd,changeinfo_comfirmPwd,changeinfo_tel;
	Intent intent;
	RelativeLayout relative_headimg,relative_sex,relative_birth;
	boolean netOk;
	ProgressDialog progressDialog;
	MyApplication myApplication;
	
	 /**
	  * Request codes tell onActivityResult which step returned: a gallery pick, a camera capture,
	  * or the finished crop.
	  */
	 private static final int FLAG_CHOOSE_IMG = 5;
	 private static final int FLAG_CHOOSE_PHONE = 6;	 
	 private static final int FLAG_MODIFY_FINISH=7;
	 
	 /**
	  * Camera shots are written under My_pic/images/screenshots on external storage, and the
	  * folder is created on first use.
	  */
	 public static final File FILE_LOCAL = new File(Environment.getExternalStorageDirectory(),"My_pic");
     public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
     /**
      * It is static so the name chosen before launching the camera is still known when the
      * camera's result arrives. This holds even if this activity instance was recreated meanwhile,
      * as long as the process lives.
      */
     private static String localTempImageFileName = "";
     private String  imagePath = null;
     private ImageDownLoader mImageDownLoader;
     /**
      * Encoded avatar sent on save. It stays null unless a crop finished in this screen, so saving
      * without picking a picture passes null as the photo.
      */
     String headimg_str=null;
     
     /**
      * Display labels for sex. On save, index 0 maps to "0" and index 1 to "1", the same mapping
      * init uses to read the stored value.
      */
     String[] sex={"男宝宝","女宝宝"};
     /**
      * Captured once when the activity is created, so the date picker opens on that day rather
      * than on the stored birthday.
      */
     Calendar calendar=Calendar.getInstance();
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinfo);
		myApplication=(MyApplication)getApplication();
	    init();
    }
    
    public void init(){
    	top_title=(TextView)findViewById(R.id.top_title); 
    	top_leftImg=(ImageView)findViewById(R.id.top_leftImg);
    	changeinfo_headimg=(ImageView)findViewById(R.id.changeinfo_headimg);
    	changeinfo_email=(EditText)findViewById(R.id.changeinfo_email);
    	changeinfo_pwd=(EditText)findViewById(R.id.changeinfo_pwd);
    	changeinfo_comfirmPwd=(EditText)findViewById(R.id.changeinfo_comfirmPwd);
    	change_btn=(TextView) findViewById(R.id.change_btn);
    	changeinfo_babySex=(TextView)findViewById(R.id.changeinfo_babySex);
    	changeinfo_babyBirth=(TextView)findViewById(R.id.changeinfo_babyBirth);
    	changeinfo_tel=(EditText)findViewById(R.id.changeinfo_tel);
    	relative_headimg=(RelativeLayout)findViewById(R.id.relative_headimg);
    	relative_sex=(RelativeLayout)findViewById(R.id.relative_sex);
    	relative_birth=(RelativeLayout)findViewById(R.id.relative_birth);  	
    	mImageDownLoader = new ImageDownLoader(this);    	
    	change_btn.setOnClickListener(this);
    	top_leftImg.setOnClickListener(this);
    	relative_headimg.setOnClickListener(this);
    	relative_sex.setOnClickListener(this);
    	relative_birth.setOnClickListener(this);
    	top_title.setText("修改个人资料");
    	top_leftImg.setImageResource(R.drawable.top_backbtn);
    	// 未登录时不填入资料，保存时再提示登录
    	if (myApplication.getLoginObj()==null) return;
    	// Any stored sex value other than "0" shows as the second label.
    	changeinfo_babySex.setText(myApplication.getLoginObj().getSex().equals("0")?"男宝宝":"女宝宝");
    	changeinfo_babyBirth.setText(myApplication.getLoginObj().getBirthday());
    	changeinfo_email.setText(myApplication.getLoginObj().getEmail());
    	changeinfo_tel.setText(myApplication.getLoginObj().getTel());
    	// The download is skipped for an empty photo or the literal text "null". The listener
    	// replaces the image only when a bitmap arrives, so a failed load keeps the layout's
    	// default.
    	if (!myApplication.getLoginObj().getPhoto().isEmpty()&& !"null".equals(myApplication.getLoginObj().getPhoto())) {
			mImageDownLoader.downloadImage(changeinfo_headimg,myApplication.getLoginObj().getPhoto(), 
			new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url,
						ImageView imageView) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}  	
    }
    
    /**
     * Shows a two-choice dialog, gallery or camera. Each choice dismisses it and starts an
     * activity for result, which is handled in onActivityResult.
     */
    public void choicePic(){
    	ModifyAvatarDialog modifyAvatarDialog=new ModifyAvatarDialog(UserChangeInfoActivity.this){
    		@Override
    		public void doGoToImg() {
    			//本地相簿
    			dismiss(); 
    			Log.i("----选择本地相册----->>", "----本地相册----->>");
    			Intent intent = new Intent();  
  	            intent.setAction(Intent.ACTION_PICK);  
                intent.setType("image/*");  
                startActivityForResult(intent, FLAG_CHOOSE_IMG); 
    		}
    				
    		@Override
    		public void doGoToPhone() {
    			//照相拍照
    			dismiss(); 
    			Log.i("----选择相机拍照----->>", "----相机拍照----->>");
    			 // The camera is started only when external storage is mounted; otherwise this
    			 // choice just closes the dialog.
    			 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
 	        		 try{
 	            		   // A millisecond timestamp plus ".png" gives each shot a fresh file
 	            		   // name, and the camera writes to that file through EXTRA_OUTPUT.
 	            		   localTempImageFileName = "";  
 	            		   localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";  
 	            		   File filePath = FILE_PIC_SCREENSHOT;   
 	            		   if (!filePath.exists()){
 	            			   filePath.mkdirs();  
 	            		   }
 	            		   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
 	                       File f = new File(filePath, localTempImageFileName);   
 	                       Uri u = Uri.fromFile(f);   
 	                       intent.putExtra("orientation", 0);   
 	                       intent.putExtra(MediaStore.EXTRA_OUTPUT, u);   
 	                       startActivityForResult(intent, FLAG_CHOOSE_PHONE);
 	        		 }catch (android.content.ActivityNotFoundException e){
 	    
 	        		 }
 	            }
    		}
    		
    	};
    	// The dialog title is centered and sized 25dip by spans that cover the whole text.
    	SpannableStringBuilder builder=new SpannableStringBuilder();  
        // 文字居中  
        AlignmentSpan span=new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);  
        // 字体大小，25dip  
        AbsoluteSizeSpan span_size=new AbsoluteSizeSpan(25, true);  
        String dTitle="请选择图片";  
        builder.append(dTitle);  
        builder.setSpan(span, 0, dTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        builder.setSpan(span_size, 0, dTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        modifyAvatarDialog.setTitle(builder); 
        modifyAvatarDialog.show();
    }
    
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Each branch needs RESULT_OK, so a cancelled pick, shot or crop changes nothing.
				if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						// A URI with an authority is resolved through the content resolver to the
						// file path in the DATA column. Without one, the URI's own path is used
						// directly as the file path.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							//查询选择图片
							Cursor cursor = getContentResolver()
									.query(uri, new String[] { MediaStore.Images.Media.DATA },null,null, null);
							//没找到选择图片时提示
							if (null == cursor) {
								Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
								return;
							}
							//光标移动至开头 获取图片路径
							cursor.moveToFirst();
							String pathImg = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();
							//启动裁剪图片
							Intent intent = new Intent(UserChangeInfoActivity.this, CropImageActivity.class);
							intent.putExtra("path", pathImg);
							// Every branch asks the cropper for a 70 by 70 result, which comes
							// back under FLAG_MODIFY_FINISH.
							intent.putExtra("width", 70);
							intent.putExtra("height", 70);
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						} else {
							Intent intent = new Intent(UserChangeInfoActivity.this, CropImageActivity.class);
							intent.putExtra("path", uri.getPath());
							intent.putExtra("width", 70);
							intent.putExtra("height", 70);
							startActivityForResult(intent, FLAG_MODIFY_FINISH);
						}
					}
				} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
						// Rebuilds the path the camera was told to write to, from the static name
						// set in doGoToPhone.
						File f = new File(FILE_PIC_SCREENSHOT,localTempImageFileName);
					    Intent intent = new Intent(UserChangeInfoActivity.this, CropImageActivity.class);
					    intent.putExtra("path",f.getAbsolutePath());
					    intent.putExtra("width", 70);
					    intent.putExtra("height", 70);
					    startActivityForResult(intent,FLAG_MODIFY_FINISH);
				} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {	
						if (data != null) {
							// The cropper returns the file path of the cropped image in the "path"
							// extra.
							imagePath= data.getStringExtra("path");
						    Log.i("InformationActivity", "截取到的图片路径是 = " + imagePath);
					        //显示图片并转换为字符串
						    Bitmap bm = BitmapFactory.decodeFile(imagePath);
						    changeinfo_headimg.setImageBitmap(bm);					  
						    // The bitmap is turned into bytes and then a string through ImageUtil,
						    // and that string is what toChange sends as the photo.
						    byte[] headimg=ImageUtil.BitmapToBytes(bm);
						    headimg_str=ImageUtil.byteToString(headimg);
						}
				} 
     }
    
    /**
     * Shows a non-cancelable progress dialog, runs the request on a new thread and reports back
     * through a Handler. Note that JsonUtil.toUserChangeInfo takes photo and sex before birth, so
     * the call below reorders the arguments.
     */
    public void toChange(String token,String photo,String birth ,String userEmail,String userPwd,String sex,String tel){
		// The Handler is created here on the calling main thread, so handleMessage runs on the UI
		// thread, where the dialog and toasts may be touched.
		final Handler handler=new Handler(){
		   	@Override
				public void handleMessage(Message msg) {
		   		switch (msg.what) {
				// what 0 means the server answered returns == 1, and the screen closes with the
				// back animation.
				case 0:
					AppUtil.showToast(UserChangeInfoActivity.this, "修改成功！");
					finish();
					overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
					progressDialog.dismiss();
					break;
				// Any other returns value shows the server's message and leaves the screen open
				// for another try.
				case 1:
					Base base=(Base)msg.obj; 
					AppUtil.showToast(UserChangeInfoActivity.this, base.getMessage());
					progressDialog.dismiss();
					break;					
				default:
					break;
				} 
			}
   	  };      	  
		progressDialog=new ProgressDialog(this);
		progressDialog.setTitle("提示：");
		progressDialog.setMessage("正在加载数据...");
		// It cannot be cancelled, so the user cannot act again until the handler dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		//自己创建线程到网络中拿数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				Base base=JsonUtil.toUserChangeInfo(token,photo,sex,birth,userEmail,userPwd,tel);
				if (base.getReturns()==1) {		
					msg.what=0;
					msg.obj=base;
					handler.sendMessage(msg);			
				}else {
					msg.what=1;
					msg.obj=base;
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
			overridePendingTransition(R.anim.activityleft_in,R.anim.activityright_out );	
			break;
		case R.id.relative_headimg:
			choicePic();
			break;
		case R.id.relative_sex:				  
			  new AlertDialog.Builder(this).setTitle("宝宝性别").setItems(sex, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeinfo_babySex.setText(sex[which]);
					dialog.dismiss();
				}
			  }).show();
			  break;
		case R.id.relative_birth:	
			new DatePickerDialog(UserChangeInfoActivity.this,new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear is zero-based, so the third month arrives as 2 and is written as
					// 3. Month and day are not zero-padded.
					changeinfo_babyBirth.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.change_btn:
			String tel=changeinfo_tel.getText().toString();
			String babySex=changeinfo_babySex.getText().toString();
			String babyBirth=changeinfo_babyBirth.getText().toString();
			String email=changeinfo_email.getText().toString();						
			String pwd=changeinfo_pwd.getText().toString();
			String confirmPwd=changeinfo_comfirmPwd.getText().toString();
			// Both password fields must match, and two empty fields also count as a match.
			if(pwd.equals(confirmPwd)){
				// Left empty, the password goes as empty and stays as it was.
				pwd=pwd.isEmpty()?"":AppUtil.md5(AppUtil.md5(pwd)).substring(8,24);
				// Login is checked after the password comparison, so a mismatch is reported first.
				// Without a login, the login screen opens instead of saving.
				if (myApplication.getLoginObj()==null) {
					intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activityright_in,R.anim.activityleft_out);
					AppUtil.showToast(UserChangeInfoActivity.this, "请先登录！");					
					break;
				}
				LoginObj loginObj=myApplication.getLoginObj();
				// The labels map back to "0" and "1". Any other text, such as an empty field, is
				// sent unchanged.
				if ("男宝宝".equals(babySex)) {
					babySex="0";
				} else if("女宝宝".equals(babySex)){
					babySex="1";
				}
				toChange(loginObj.getToken(),headimg_str,babyBirth,email,pwd,babySex,tel);	
			}else {
				AppUtil.showToast(UserChangeInfoActivity.this, "两次输入密码不一致！");
			}			
			break;
		default:
			break;
		}
	}
    

	
}
