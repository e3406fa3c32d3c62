package org.velreren.android.video.common.result;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Hands the result of a page that an activity's fragment opened through the activity (request 1000) to its fragments. */
public class ActivityResultDispatcher {
    static final int REQUEST_CODE = 1000;

    public static void dispatch(FragmentActivity activity, Intent data) {
        int resultCode = data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }
}
