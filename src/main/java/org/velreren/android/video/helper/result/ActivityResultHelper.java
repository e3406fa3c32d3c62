package org.velreren.android.video.helper.result;

import android.app.Activity;
import android.content.Intent;

import org.velreren.video.router.router.ActivityRouter;

/** A page's answer to a page it opened for a result: the page the answer names (its "reg_key" route) is opened next. */
public class ActivityResultHelper {
    public static void handleResult(Activity activity, Intent data) {
        String route = data == null ? null : data.getStringExtra("reg_key");
        if (route != null) {
            ActivityRouter.getInstance().start(activity, route);
        }
    }
}
