package com.iqiyi.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * The app's base screen with a title bar: a strip above the content, of the status bar's height,
 * hidden until setTitleBarEnabled(true), which screens colour to match their own top row. Setting
 * the content view binds the screen's ButterKnife views and clicks.
 */
public class BaseActivity extends com.iqiyi.wow.BaseActivity {

    View titleBarView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBarView = new View(this);
        titleBarView.setVisibility(View.GONE);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        root.addView(titleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        mUnbinder = ButterKnife.bind(this);
    }

    public void setTitleBarEnabled(boolean enabled) {
        titleBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public View getTitleBarView() {
        return titleBarView;
    }
}
