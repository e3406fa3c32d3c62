package com.iqiyi.wow;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Unbinder;

/**
 * The plain base of the app's screens: a task id that matches a request's answer event to the
 * screen that asked, the status bar's colour and font, and the ButterKnife binding it releases.
 */
public class AppBaseActivity extends AppCompatActivity {

    protected Unbinder mUnbinder;

    public int getRxTaskID() {
        return System.identityHashCode(this);
    }

    public void setStatusBarBackground(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * true: dark text and icons on a light bar; false: light ones.
     */
    public void setStatusBarFontStyle(boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
