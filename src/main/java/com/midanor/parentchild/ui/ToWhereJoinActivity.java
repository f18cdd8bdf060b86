/*
 * Collects a sign-up form and submits it to the server. init wires three controls: the back image,
 * a picker whose choice is written into towhere_joindrive, and the submit text. Submit checks that
 * every field is filled and that a login exists; otherwise it shows a toast or opens
 * UserLoginActivity. toJoin then shows a blocking progress dialog and calls JsonUtil.toGetJoin on
 * a worker thread. A Handler gets the ParentObj back and either shows the server's message or
 * closes the screen on success.
 */
package com.midanor.parentchild.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.parentchild.MyApplication;
import com.midanor.parentchild.R;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonUtil;

public class ToWhereJoinActivity extends Activity {
    TextView top_title, top_rightText, towhere_joindrive;
    ImageView top_leftImg;
    EditText towhere_joinname, towhere_joinphone, towhere_joinnum, towhere_introduce, towhere_joinmsg;
    /**
     * Value of the launching Intent's "id" extra. Submit refuses to go on while it is empty, and
     * toJoin receives it as its first argument.
     */
    String id;
    ProgressDialog progressDialog;
    Intent intent;
    MyApplication myApplication;
    /**
     * Choices offered by the picker. The dialog's which index maps straight into this array, so
     * after a pick towhere_joindrive holds one of these two strings.
     */
    String[] drive = {"是", "否"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_towherejoin);
        myApplication = (MyApplication) getApplication();
        id = getIntent().getStringExtra("id");
        init();
    }

    public void init() {
        top_title = findViewById(R.id.top_title);
        top_rightText = findViewById(R.id.top_rightText);
        top_leftImg = findViewById(R.id.top_leftImg);
        towhere_joinname = findViewById(R.id.towhere_joinname);
        towhere_joinphone = findViewById(R.id.towhere_joinphone);
        towhere_joinnum = findViewById(R.id.towhere_joinnum);
        towhere_joindrive = findViewById(R.id.towhere_joindrive);
        towhere_introduce = findViewById(R.id.towhere_introduce);
        towhere_joinmsg = findViewById(R.id.towhere_joinmsg);
        top_title.setText("活动报名");
        top_rightText.setText("提交");
        top_leftImg.setImageResource(R.drawable.top_backbtn);

        top_leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the reverse of the slide pair used when opening the login screen, so
                // leaving animates in the opposite direction.
                overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
            }
        });
        towhere_joindrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ToWhereJoinActivity.this).setTitle("是否自驾")
                        .setItems(drive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                towhere_joindrive.setText(drive[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        top_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = towhere_joinname.getText().toString();
                String tel = towhere_joinphone.getText().toString();
                String num = towhere_joinnum.getText().toString();
                String zijia = towhere_joindrive.getText().toString();
                // The picker text becomes a flag: "是" gives "1", and any other text, including
                // whatever the view shows before a pick, gives "0". For example, picking the
                // second item sends "0".
                if ("是".equals(zijia)) {
                    zijia = "1";
                } else zijia = "0";
                String content = towhere_introduce.getText().toString();
                String message = towhere_joinmsg.getText().toString();
                // Every field must be non-empty. This check runs before the login test, so an
                // incomplete form never leads to the login screen.
                if (id.isEmpty() || name.isEmpty() || tel.isEmpty() || num.isEmpty()
                        || zijia.isEmpty() || content.isEmpty() || message.isEmpty()) {
                    AppUtil.showToast(ToWhereJoinActivity.this, "请填写完整信息！");
                } else {
                    // Without a login object there is no token to send. The user is sent to
                    // UserLoginActivity, and this form is not finished, so it stays behind the
                    // login screen with its input.
                    if (myApplication.getLoginObj() == null) {
                        intent = new Intent(ToWhereJoinActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activityright_in, R.anim.activityleft_out);
                        AppUtil.showToast(ToWhereJoinActivity.this, "请先登录！");
                    } else {
                        toJoin(id, name, tel, num, zijia, content, message, myApplication.getLoginObj().getToken());
                    }
                }
            }
        });
    }

    public void toJoin(final String id, final String name, final String tel, final String num, final String zijia,
                       final String content, final String message, final String token) {
        // Created on the UI thread, so handleMessage runs there and may touch views and the
        // dialog. A what of 1 means success; every other reply arrives as 0, with the ParentObj
        // carrying the server's message.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ParentObj parentObj = (ParentObj) msg.obj;
                        AppUtil.showToast(ToWhereJoinActivity.this, parentObj.getMessage());
                        progressDialog.dismiss();
                        break;
                    case 1:
                        AppUtil.showToast(ToWhereJoinActivity.this, "报名成功！");
                        finish();
                        overridePendingTransition(R.anim.activityleft_in, R.anim.activityright_out);
                        progressDialog.dismiss();
                        break;
                }
            }
        };

        // The progress dialog is created only when the network check passes. When offline, the
        // method returns before the thread starts, so the handler never runs without a dialog to
        // dismiss.
        boolean netOk = AppUtil.checkNetWork(this);
        if (netOk) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("提示：");
            progressDialog.setMessage("正在加载数据...");
            // Not cancelable, so the dialog stays up until the handler dismisses it on either
            // outcome.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            AppUtil.showToast(this, "请打开网络连接！");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the UI thread. The whole result is passed in
                // msg.obj whichever branch is taken.
                ParentObj parentObj = JsonUtil.toGetJoin(id, name, tel, num, zijia, content, message, token);
                Message msg = new Message();
                // Only getReturns() == 1 counts as success. For example, a 0 or any other code
                // takes the error branch and shows the returned message.
                if (parentObj.getReturns() == 1) {
                    msg.what = 1;
                    msg.obj = parentObj;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 0;
                    msg.obj = parentObj;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
