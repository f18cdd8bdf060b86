package com.midanor.parentchild.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.midanor.parentchild.R;

/**
 * 选择图片来源的对话框：相册、拍照、取消
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

	public ModifyAvatarDialog(Context context) {
		super(context);
		setContentView(R.layout.gl_modify_avatar_choose_dialog);
		findViewById(R.id.gl_choose_img).setOnClickListener(this);
		findViewById(R.id.gl_choose_phone).setOnClickListener(this);
		findViewById(R.id.gl_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_choose_img:
			doGoToImg();
			break;
		case R.id.gl_choose_phone:
			doGoToPhone();
			break;
		case R.id.gl_choose_cancel:
			dismiss();
			break;
		}
	}

	/** 从相册选择 */
	public abstract void doGoToImg();

	/** 拍照 */
	public abstract void doGoToPhone();
}
