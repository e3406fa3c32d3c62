/*
 * Robolectric tests for the entry activity. Setup itself starts the preview picker for a result
 * and passes along the short-capture flag. The picked path then goes to the clipping screen
 * together with the entry's hashtag, and the entry finishes whether the picker returns a video or
 * is cancelled.
 */
package com.velreren.shortvideo.videocap.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The local video entry: opens the picker, and sends the picked video on to clipping (short capture). */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoSelectActivityTest {
    ActivityController<LocalVideoSelectActivity> controller;

    @After
    public void tearDown() {
        // This has no null check because every test calls open first.
        controller.destroy();
    }

    ShadowActivity.IntentForResult open() {
        Intent intent = new Intent().putExtra("is_from_short_cap", true).putExtra("video_hash_tag", "#美食");
        controller = Robolectric.buildActivity(LocalVideoSelectActivity.class, intent).setup();
        // Right after setup, the first activity started for a result must be the picker.
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(LocalVideoPreviewSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("is_from_short_cap", false));
        return picker;
    }

    @Test
    public void thePickedVideoGoesToClippingWithTheDefaultFifteenSeconds() {
        ShadowActivity.IntentForResult picker = open();
        // receiveResult delivers this as if the picker had returned, which sends the activity on
        // to clipping.
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("local_video_path", "/sdcard/a.mp4"));

        Intent clipping = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.velreren.shortvideo.videocap.capture.ShortVideoClippingActivity", clipping.getComponent().getClassName());
        assertEquals("/sdcard/a.mp4", clipping.getStringExtra("key_video_path"));
        // The entry intent carries no cut duration, so clipping receives the 15000 ms default.
        assertEquals(15000, clipping.getIntExtra("video_cut_duration", 0));
        // The hashtag from the entry intent is passed through unchanged.
        assertEquals("#美食", clipping.getStringExtra("video_hash_tag"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aCancelledPickerClosesTheEntry() {
        ShadowActivity.IntentForResult picker = open();
        // The cancel result carries no data intent.
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }
}
