package com.velreren.video.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.ui.OrientationCompat;
import com.velreren.qypage.R;

import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * Base of the video pages: registers the page's status bar mask with the skin under the page's
 * tag, and shows a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    public SkinStatusBar statusBar;
    ProgressDialog loadingDialog;
    /** The registry route that opened the page (its "reg_key" extra), or null. */
    public RouteResult routerResult;
    /** The screen's orientation (a Configuration.ORIENTATION_* value). */
    public int screenOrientation;
    /** How the page's card video shows. */
    public VideoWindowMode videoWindowMode = VideoWindowMode.PORTRAIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routerResult = RouterManager.parse(IntentUtils.getStringExtra(getIntent(), "reg_key"));
        screenOrientation = getResources().getConfiguration().orientation;
    }

    /** Whether no card video fills the screen. */
    public boolean isNotFullScreenVideo() {
        return videoWindowMode != VideoWindowMode.LANDSCAPE;
    }

    /** Whether a back press may leave the page now; the base page always lets it. */
    public boolean isBackEnabled() {
        return true;
    }

    /** Keeps a back key (true) while back is not enabled. */
    public boolean handleBackKey() {
        return !isBackEnabled();
    }

    /** The page's exit animation, as it finishes; the base page keeps the system's. */
    public void playExitTransition() {
    }

    /** Whether the page keeps a back press for itself; the base page keeps none. */
    public boolean interceptBack() {
        return false;
    }

    /** Registers the page's status bar mask (id status_bar_mask), when it has one. */
    public void registerSkinStatusBar(String tag) {
        View view = findViewById(R.id.status_bar_mask);
        if (view instanceof SkinStatusBar) {
            statusBar = (SkinStatusBar) view;
            SkinManager.getInstance().register(tag, statusBar);
        }
    }

    /** Whether the page's status bar mask is set up the base's way; a page that sets it up itself says no. */
    public boolean shouldInitStatusBar() {
        return true;
    }

    public void initStatusBar(String skinName) {
        registerSkinStatusBar(skinName);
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

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /** The page's screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value; -1 leaves it to the system). */
    public void setOrientationMode(int mode) {
        OrientationCompat.requestScreenOrientation(this, mode);
    }
}
