package com.iqiyi.wow;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.App;

/**
 * Helpers of the opening animations between the feed and the player screens.
 */
public class TransitionUtil {

    /** Height of the system status bar in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A scale-up animation from the clicked view; null when what was clicked is no view. */
    public static Bundle makeScaleUpBundle(Object clicked) {
        if (!(clicked instanceof View)) {
            return null;
        }
        View view = (View) clicked;
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    /** The clicked view's rectangle on screen; null when what was clicked is no view. */
    public static ClickLocation toClickLocation(Object clicked) {
        if (!(clicked instanceof View)) {
            return null;
        }
        View view = (View) clicked;
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new ClickLocation(xy[0], xy[1], view.getWidth(), view.getHeight());
    }

    /** Starts from the fragment if there is one, else from the activity, else from the app as a new task. */
    public static void startTransitionActivity(Activity activity, Fragment fragment, Intent intent, Bundle options) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivity(intent, options);
        } else if (activity != null) {
            activity.startActivity(intent, options);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent, options);
        }
    }
}
