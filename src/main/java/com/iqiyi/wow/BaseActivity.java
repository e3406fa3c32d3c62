/*
 * Base screen for this package's activities. It tracks whether the screen is in the foreground and
 * how long its last resumed stretch lasted, and holds the source page, block and rseat fields. It
 * registers itself on the event bus from onCreate until onDestroy. Subclasses choose full screen
 * by overriding isFullScreen; otherwise setStatusBarFontStyle(true) is applied.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.iqiyi.news.videougc.event.NullEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends PingbackBaseActivity {
    protected boolean isForeground = false;
    /**
     * Milliseconds from the last onResume to the following onPause, on the elapsedRealtime clock.
     * It stays 0 until the first pause and is not refreshed while the screen is resumed.
     */
    protected long resumedDuration = 0;
    private long _resumedPoint = 0;


    protected String sourcePage = "";
    protected String sourceBlock = "";
    protected String sourceRseat = "";

    protected boolean isFullScreen() {
        return false;
    }
    /**
     * The values go under keys s2, s3 and s4, and a null intent is skipped.
     */
    public static void putSourceExtras(Intent intent, String sourcePage, String sourceBlock, String sourceRseat) {
        if (intent != null) {
            intent.putExtra("s2", sourcePage);
            intent.putExtra("s3", sourceBlock);
            intent.putExtra("s4", sourceRseat);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // Checked once at creation, so an isFullScreen override must not depend on state set
        // later.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setStatusBarFontStyle(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNullEvent(NullEvent event) {
        // Intentionally empty.
    }



    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        // Example: resumed at 10000 ms and paused at 13500 ms gives 3500 ms. elapsedRealtime keeps
        // counting through deep sleep and ignores wall-clock changes.
        resumedDuration = SystemClock.elapsedRealtime() - _resumedPoint;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        _resumedPoint = SystemClock.elapsedRealtime();
    }
}
