/*
 * Shows a tabbed picker for local videos: a tab strip drives a ViewPager backed by
 * LocalVideoPagerAdapter. The adapter is built from intent extras, so readIntentExtras must run
 * before initViews. The activity observes ClipEventBus from onCreate until onDestroy, and any
 * notification from it closes the screen. Pingbacks are sent on every resume and on each tab
 * change. Back presses are forwarded to adapter items that implement BackPressHandler.
 */
package com.velreren.shortvideo.videocap.localvideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.base.BackPressHandler;
import com.velreren.shortvideo.videocap.localvideo.view.LocalUploadViewPager;
import com.velreren.shortvideo.videocap.localvideo.view.LocalVideoPagerAdapter;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.util.Observable;
import java.util.Observer;

import org.teldetix.android.widgets.PagerSlidingTabStrip;
import org.velreren.android.corejar.log.CoreLog;

/**
 * 小视频的本地视频上传
 */

public class SVLocalUploadActivity extends BaseVideoActivity implements View.OnClickListener, Observer {

    static String TAG = "SVLocalUploadActivity";

    // top bar
    View topLayer, backButton;

    // 视频列表
    PagerSlidingTabStrip tabStrip;
    LocalUploadViewPager viewPager;
    LocalVideoPagerAdapter pagerAdapter;

    /**
     * The "" default is overwritten by getStringExtra, which yields null when the extra is
     * missing.
     */
    String hashTag = "";   // 小视频的话题
    String jpInfo;

    // 视频最大时长
    static int cutDuration = 60 * 1000;

    // 是否从站点进
    boolean fromLocalStation;

    /**
     * Decides the orientation requested at the end of initViews.
     */
    boolean isRotation = false;     // 是否横屏模式

    void readIntentExtras() {
        Intent intent = getIntent();

        // A missing extra gives 60 * 1000 = 60000 ms.
        cutDuration = intent.getIntExtra("video_cut_duration", 60 * 1000);
        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);
        hashTag = intent.getStringExtra("video_hash_tag");
        jpInfo = intent.getStringExtra("short_video_jp_info");
        isRotation = intent.getBooleanExtra("local_upload_is_rotation", false); //用来标记是否为横屏
    }

    /**
     * Depends on topLayer being assigned, so it is only usable after initViews.
     */
    public void setTopLayerVisible(boolean visible) {
        topLayer.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        topLayer = findViewById(R.id.sv_local_top_layer);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.local_upload_tab_bar);
        viewPager = (LocalUploadViewPager) findViewById(R.id.local_upload_view_pager);
        // The adapter receives the values read from the intent, which is why readIntentExtras
        // precedes initViews in onCreate.
        pagerAdapter = new LocalVideoPagerAdapter(this, hashTag, cutDuration, fromLocalStation, jpInfo, isRotation);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.color.white);
        final SVLocalUploadActivity uploadActivity = this;
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                CoreLog.debug(TAG, "onPageSelected:" + i);
                // Selecting page 0 reports "upload_video", and any other page reports
                // "photo_video".
                if (i == 0) {
                    PingbackSender.sendPingback(uploadActivity, "20", "smallvideo_camera_choosefile", "upload_video", null, null, uploadActivity.fromLocalStation);
                } else {
                    PingbackSender.sendPingback(uploadActivity, "20", "smallvideo_camera_choosefile", "photo_video", null, null, uploadActivity.fromLocalStation);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The screen is portrait unless the intent asked for rotation, in which case it is
        // landscape.
        setRequestedOrientation(!isRotation ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (pagerAdapter != null) {
            // After the default handling, each adapter item that implements BackPressHandler gets
            // the back event in index order.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getItem(i) instanceof BackPressHandler) {
                    ((BackPressHandler) pagerAdapter.getItem(i)).onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back button runs the same back handling as the system key, then finishes explicitly.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views by id.
        setContentView(R.layout.sv_local_upload_activity);
        readIntentExtras();
        initViews();

        // Registered here and removed in onDestroy, so the bus does not keep a destroyed activity.
        ClipEventBus.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        ClipEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is reapplied on every resume.
        SVDisplayUtils.setImmersive(this, true);

        // A display pingback is sent on each resume, including returns from other screens.
        PingbackSender.sendPingback(this, "22", "smallvideo_camera_choosefile", null, null, null, fromLocalStation);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any ClipEventBus notification, such as notifyFinish from LocalVideoSelectActivity,
        // closes this screen.
        if (observable instanceof ClipEventBus) {
            finish();   // 收到通知，关闭界面
        }
    }
}
