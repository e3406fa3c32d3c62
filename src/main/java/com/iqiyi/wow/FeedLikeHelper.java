/*
 * Activity that hosts either VideoPreviewFragment or VideoRotateFragment, depending on the
 * rotate-from type passed in the intent. In preview mode, dispatchTouchEvent finishes the activity
 * on a long downward swipe or a tap. On destroy in rotate mode (type 0), it sends a
 * return_from_edit event. Like the editor, it keeps the screen on and finishes on the local close
 * broadcast.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.news.videougc.R;

import venus.VideoExtraDataTransferBean;

@Route(path = "/ugc/1101")
public class FeedLikeHelper extends BaseActivity {
    static final String TAG = "afl";

    BroadcastReceiver closeReceiver;
    LocalBroadcastManager broadcastManager;
    /**
     * Stays 0 when the intent is null, which selects VideoRotateFragment; a missing extra in a
     * present intent reads as 1.
     */
    protected int rotateFromType = 0;

    /**
     * Does nothing for a null context; a context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static final void start(Context mContext, String uid, String videoPath, int fromType, String rpage, VideoExtraDataTransferBean videoExtraDataTransferBean) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, FeedLikeHelper.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("userId", uid);
        intent.putExtra("key_video_path", videoPath);
        intent.putExtra("key_rotate_from_type", fromType);
        intent.putExtra("INTENT_EXTRA_DATA", videoExtraDataTransferBean);

        mContext.startActivity(intent);
    }

    /**
     * Copies the user id, video path, type and extra bean from the intent into the fragment
     * arguments. Type 1 adds the preview fragment and any other type adds the rotate fragment,
     * each under its own tag in the same container.
     */
    void addRotateFragment() {
        Bundle bundle = new Bundle();
        Intent intent = this.getIntent();
        if (intent != null) {
            String path = intent.getStringExtra("key_video_path");
            String userId = intent.getStringExtra("userId");
            bundle.putString("key_video_path", path);
            bundle.putString("userId", userId);

            rotateFromType = intent.getIntExtra("key_rotate_from_type", 1);
            bundle.putInt("key_rotate_from_type", rotateFromType);

            VideoExtraDataTransferBean extraDataTransferBean = (VideoExtraDataTransferBean) intent.getSerializableExtra("INTENT_EXTRA_DATA");
            bundle.putSerializable("INTENT_EXTRA_DATA", extraDataTransferBean);
        }

        FragmentManager manager = this.getSupportFragmentManager();
        if (manager != null) {
            if (rotateFromType == 1) {
                VideoPreviewFragment fragment = new VideoPreviewFragment();
                fragment.setArguments(bundle);
                manager.beginTransaction().add(R.id.containter_video_rotate_fragment, fragment, "UGCVideoPreviewFragment").commitAllowingStateLoss();

            } else {
                VideoRotateFragment fragment = new VideoRotateFragment();
                fragment.setArguments(bundle);
                manager.beginTransaction().add(R.id.containter_video_rotate_fragment, fragment, "VideoRotateFragment").commitAllowingStateLoss();

            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only preview mode closes on gestures; the event is always passed on to super.
        if (rotateFromType == 1) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Finishes on a downward move of more than 300 px or a tap that moves under 10 px
                // on both axes. For example, down at (100, 200) and up at (105, 560) gives dy 360,
                // so it closes; up at (104, 205) is a tap, so it closes; up at (100, 400) gives dy
                // 200, so it stays open.
                if (ev.getY() - downY > 300 || (Math.abs(ev.getY() - downY) < 10
                        && Math.abs(ev.getX() - downX) < 10)) {
                    finish();
                    // The bottom-out exit animation must be set right after finish to replace the
                    // default transition.
                    this.overridePendingTransition(0, R.anim.vc_record_bottom_out);
                    return super.dispatchTouchEvent(ev);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Down coordinates saved on ACTION_DOWN and compared on ACTION_UP.
     */
    protected float downX;
    protected float downY;

    @Override
    public String getRpage() {
        return "cut_upload_video_page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerCloseReceiver();

        this.setContentView(R.layout.vc_activity_video_rotate);
        addRotateFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();

        // Depends on addRotateFragment having set rotateFromType during onCreate.
        if (rotateFromType == 0) {
            DeprecatedPingbackHelper.sendEvent("", "cut_upload_video_page", "return_from_edit", "return_from_edit");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void registerCloseReceiver() {
        closeReceiver = new FeedLikeHelper.CloseReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.wow.action.close.video.record");
        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    void unregisterCloseReceiver() {
        // Safe to call when registration never ran, since both fields are then null.
        if (broadcastManager != null && closeReceiver != null) {
            broadcastManager.unregisterReceiver(closeReceiver);
        }
    }

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.iqiyi.wow.action.close.video.record".equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
