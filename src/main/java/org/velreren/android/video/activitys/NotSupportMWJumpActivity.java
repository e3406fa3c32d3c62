/*
 * Acts as a pass-through screen. It locks the orientation on creation, then on each resume reads
 * PAGE_ID, title and START_FOR_RESULT from its launching intent, starts the matching page and
 * finishes itself. Only PAGE_ID 2 maps to a target, so any other value, including the default 0
 * when the extra is absent, just closes the screen.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.baselib.utils.ui.OrientationCompat;
import com.velreren.video.pages.category.activity.HomeTopMenuManagerActivity;

/**
 * 分屏模式下的中转页面，按 PAGE_ID 跳转到目标页面后关闭自身
 */
public class NotSupportMWJumpActivity extends Activity {
    static String TAG = "NotSupportMWJumpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationCompat.requestScreenOrientation(this, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null) {
            int pageId = intent.getIntExtra("PAGE_ID", 0);
            String title = intent.getStringExtra("title");
            boolean isStartForResult = intent.getBooleanExtra("START_FOR_RESULT",
                    false);
            switch (pageId) {
                case 2:
                    startTargetActivity(HomeTopMenuManagerActivity.class, title, isStartForResult);
                    break;
            }
        }

        // finish runs whether or not a target was started, so this screen never stays on the back
        // stack after it resumes.
        finish();
    }

    void startTargetActivity(Class targetClass, String title, boolean isStartForResult) {
        Intent intent = new Intent(this, targetClass);

        // A null or empty title is not forwarded, so the target then gets no title extra at all
        // rather than an empty one.
        if (title != null && !title.isEmpty()) {
            intent.putExtra("title", title);
        }
        intent.putExtra("START_FOR_RESULT", isStartForResult);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
