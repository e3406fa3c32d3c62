package org.velreren.android.video.ui.phone;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/** Opens the live centre (its route) with the id of a live to show and the source of the click. */
public class LiveCenterLauncher {
    public static void open(Context context, String liveId, String block, String rseat) {
        ActivityRouter.getInstance().start(context, new QYIntent("iqiyi://router/live_center")
                .withParams("live_id", liveId).withParams("block", block).withParams("rseat", rseat));
    }
}
