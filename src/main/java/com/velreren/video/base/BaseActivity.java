package com.velreren.video.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velreren.qypage.R;

import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;

/**
 * Base of the video pages: registers the page's status bar mask with the skin under the page's
 * tag, and shows a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    public SkinStatusBar statusBar;
    ProgressDialog loadingDialog;

    /** Registers the page's status bar mask (id status_bar_mask), when it has one. */
    public void registerSkinStatusBar(String tag) {
        View view = findViewById(R.id.status_bar_mask);
        if (view instanceof SkinStatusBar) {
            statusBar = (SkinStatusBar) view;
            SkinManager.getInstance().register(tag, statusBar);
        }
    }

    public void unregisterSkinStatusBar(String tag) {
        SkinManager.getInstance().unregister(tag);
    }

    public void registerSkin(String tag) {
        registerSkinStatusBar(tag);
    }

    public void unregisterSkin(String tag) {
        SkinManager.getInstance().unregister(tag);
    }

    /** The page's day/night mode (AppCompatDelegate's MODE_NIGHT_*; -1 follows the system). */
    public void setThemeMode(int mode) {
        getDelegate().setLocalNightMode(mode);
    }

    public void showLoadingBar(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
