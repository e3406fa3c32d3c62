package com.iqiyi.creation.ui;

import android.view.View;

class LoadingMaskView$1 implements View.OnClickListener {
    LoadingMaskView owner;

    LoadingMaskView$1(LoadingMaskView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // No listener means the click is ignored.
        if (this.owner.listener != null) {
            this.owner.listener.onGiveUp();
        }
    }

}
