package com.iqiyi.android.qigsaw.core;

import android.view.View;

class DefaultObtainUserConfirmationDialog$2 implements View.OnClickListener {

	DefaultObtainUserConfirmationDialog dialog;

	DefaultObtainUserConfirmationDialog$2(DefaultObtainUserConfirmationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        // 只响应第一次点击
        if (!dialog.clicked) {
            dialog.clicked = true;
            dialog.b();
        }
	}
}
