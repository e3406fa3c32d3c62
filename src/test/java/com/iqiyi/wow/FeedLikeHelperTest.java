/*
 * Checks that FeedLikeHelper is opened through its static start method and hosts the preview
 * fragment, and that a local broadcast with the recorder's close action finishes it. The Intent
 * that start() fires is taken from the caller's shadow and used to build the page's own activity
 * controller.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The uploaded video's preview page: opened by start(), closed by the recorder's close broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeHelperTest {

    @Test
    public void previewShowsAndClosesOnBroadcast() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedLikeHelper.start(caller, "u1", "/sdcard/video.mp4", 1, "rpage", null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        FeedLikeHelper page = Robolectric.buildActivity(FeedLikeHelper.class, started).setup().get();
        // Idling the main looper lets pending fragment transactions, and later the broadcast
        // delivery, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("UGCVideoPreviewFragment"));

        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.iqiyi.wow.action.close.video.record"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
