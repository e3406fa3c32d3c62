/*
 * A full-screen activity that shows a page loaded from the "url" intent extra. onCreate hides the
 * status bar, adds the layout version and the common parameters to the URL, builds a fragment for
 * it with FragmentFactory, and places that fragment in the container. finish slides the screen out
 * toward the bottom, and onDestroy releases the immersion bar. When an ON_RESUME event comes from
 * a CardLifecycleOwner, onHandleResume passes it on to a MyVipPage through onPageResume.
 */
package org.velreren.video.myvip.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.velreren.baselib.immersion.BarHide;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.page.AspectClosure;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.video.activitys.fragment.FragmentFactory;
import org.velreren.basecard.v3.layout.LayoutVersionUtils;
import org.velreren.basecard.v3.page.CardLifecycleOwner;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.context.utils.UrlParamAppender;
import org.velreren.video.myvip.page.MyVipPage;

public class MyVipInfoActivity extends BaseActivity implements LifecycleObserver {
    /**
     * After onCreate, holds the URL with its added parameters; an empty value means no fragment is
     * created.
     */
    String url;
    /**
     * Assigned only when the URL is non-empty, and stays null otherwise.
     */
    AspectClosure fragment;

    void initImmersionBar() {
        // Called before setContentView, so the layout is first shown with the status bar already
        // hidden.
        ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the exit animation overrides the default; 0 means no
        // animation for the screen that reappears.
        overridePendingTransition(0, R.anim.out_from_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initImmersionBar();

        setContentView(R.layout.activity_my_vip_info);
        Intent intent = getIntent();
        url = IntentUtils.getStringExtra(intent, "url");
        // Capacity 1 fits the single parameter; insertion order is kept for appending.
        LinkedHashMap<String, String> par = new LinkedHashMap<>(1);
        par.put("layout_v", LayoutVersionUtils.getLayoutVersion());
        if (!TextUtils.isEmpty(url)) {
            // The layout version is appended before the common parameters, and the value 3 is
            // passed to appendCommonParams as it stands.
            url = UrlParamAppender.appendParams(url, par);
            url = CommonParamsUtil.appendCommonParams(url, this,
                    3);
            fragment = (AspectClosure) FragmentFactory.createFragment(this,
                    url);
            // commitAllowingStateLoss does not throw when the state is already saved, at the cost
            // that the transaction may not survive a restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.container_my_vip_info,
                            fragment)
                    .commitAllowingStateLoss();
        } else {
            // With an empty URL, only debug builds show a toast, and the container stays blank in
            // every build.
            if (CoreLog.isDebug()) {
                ToastUtils.makeText(this, "[Error] url参数不能为空！", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The immersion bar set up in onCreate is released after the base teardown.
        ImmersionBar.with(this).destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onHandleResume(@NotNull LifecycleOwner owner) {
        // Only events from card page owners are handled, and the instanceof check guards the cast
        // to MyVipPage.
        if (owner instanceof CardLifecycleOwner) {
            if (fragment.getPage() instanceof MyVipPage) {
                ((MyVipPage) fragment.getPage()).onPageResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
