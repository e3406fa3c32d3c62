package com.iqiyi.lite.interflow;

import android.app.Activity;

import com.iqiyi.passportsdk.interflow.InterflowHelper;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.velreren.android.video.ui.account.interflow.InterflowActivity;

/**
 * Before a sign-in page shows itself: when a partner app can sign in for this one, its interflow
 * page opens instead and the sign-in page closes (the callback gets true); otherwise the page goes
 * on (false). The extra skipInterflow asks to go on in any case.
 */
public class InterflowChecker {

    public static void check(Activity activity, InterflowActivity.ResultCallback callback) {
        boolean skip = PsdkUtils.getBooleanExtra(activity.getIntent(), InterflowActivity.SKIP_INTERFLOW_KEY, false);
        if (skip || !InterflowHelper.isAvailable(activity)) {
            callback.onResult(false);
            return;
        }
        InterflowActivity.startInterflow(activity);
        activity.finish();
        callback.onResult(true);
    }
}
