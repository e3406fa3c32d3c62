package com.iqiyi.video.page;

import android.app.Activity;
import android.content.Intent;

/**
 * The state of the player page: whether it runs as a page of its own (opened by another app) and
 * is shown, and whether a back press should first jump to the app's home.
 */
public class PlayerPageController {
    static boolean sStandalonePage;
    static boolean sPlayerPageActive;
    static boolean sShouldJumpOnBack;

    public static boolean isStandalonePage() {
        return sStandalonePage;
    }

    public static boolean isPlayerPageActive() {
        return sPlayerPageActive;
    }

    public static boolean shouldJumpOnBack() {
        return sShouldJumpOnBack;
    }

    public static void setShouldJumpOnBack(boolean jump) {
        sShouldJumpOnBack = jump;
    }

    /** A page started from inside the app, not through another app's view link. */
    public static boolean isLaunchedInternally(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null || !Intent.ACTION_VIEW.equals(intent.getAction());
    }

    /** Closes the player page; the page is then no longer shown. */
    public static boolean finishActivity(Activity activity) {
        activity.finish();
        sPlayerPageActive = false;
        return false;
    }
}
