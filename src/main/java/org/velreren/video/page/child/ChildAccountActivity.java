/*
 * Shows one of two pages in a single container, chosen by the "hasBabyInfo" intent extra: a
 * child-info setup fragment when it is false or missing, or a page built from the "url" extra when
 * it is true. onCreate prepares a see-through status bar, inflates the layout, reads the url into
 * a field and then picks the fragment, so the container exists before any transaction runs.
 */
package org.velreren.video.page.child;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import org.velreren.android.corejar.debug.CoreLog;

public class ChildAccountActivity extends BaseActivity {
    String url;

    /**
     * Passes every intent extra to the setup fragment as its arguments. commitAllowingStateLoss
     * lets the swap go through even after state has been saved, at the risk of it not being
     * restored.
     */
    public void showFragment() {
        ChildInfoSetupFragment fragment = new ChildInfoSetupFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_child_account, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Guards against a null intent; a missing extra counts as false, which leads to the setup
     * fragment.
     */
    boolean hasBabyInfo() {
        return getIntent() != null && getIntent().getBooleanExtra("hasBabyInfo", false);
    }

    /**
     * The page comes from AspectClosure.createPage and replaces whatever the container holds.
     */
    public void showUrlFragment(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fragment f = org.velreren.android.video.activitys.helper.AspectClosure.createPage(this, url);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_child_account, f)
                    .commitAllowingStateLoss();
        } else {
            // With a null or empty url nothing is added, so the container stays blank and only an
            // error is logged.
            CoreLog.e("ChildAccountActivity", "缺少url");
        }
    }

    /**
     * Plays the slide-out exit animation with no enter animation for the screen below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out_from_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView. From Lollipop on, the translucent flags set
        // for KitKat are cleared again and replaced by full-screen layout flags with a transparent
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //内容布局延顶部和底部
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                //设置状态栏颜色为透明
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_child_account);
        url = getIntent().getStringExtra("url");
        if (hasBabyInfo()) {// 跳转到url
            showUrlFragment(url);
        } else {// 设置孩子信息
            showFragment();
        }
    }

}
