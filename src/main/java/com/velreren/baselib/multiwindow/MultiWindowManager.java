package com.velreren.baselib.multiwindow;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Split-screen support. A page that cannot run in split screen is opened in a task of its own
 * (through NotSupportMWJumpActivity); when it ends, the app's other task, where the user came
 * from, is brought back to the front.
 */
public class MultiWindowManager {

    static final MultiWindowManager instance = new MultiWindowManager();

    public static MultiWindowManager getInstance() {
        return instance;
    }

    public void backToMultWindowActivity(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (task.getTaskInfo().taskId != activity.getTaskId()) {
                task.moveToFront();
                return;
            }
        }
    }
}
