/*
 * Builds the relay with an int PAGE_ID of 2 and a title extra. It then reads the first activity
 * the relay started from its Robolectric shadow, checking the target class and that the title
 * arrived unchanged.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velreren.video.pages.category.activity.HomeTopMenuManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The multi-window relay: page 2 opens the channel manager with the title, and the relay closes. */
@RunWith(RobolectricTestRunner.class)
public class NotSupportMWJumpActivityTest {

    @Test
    public void pageTwoOpensTheChannelManager() {
        Intent intent = new Intent().putExtra("PAGE_ID", 2).putExtra("title", "频道");
        NotSupportMWJumpActivity activity = Robolectric.buildActivity(NotSupportMWJumpActivity.class, intent).setup().get();

        // getNextStartedActivity returns null if nothing was started, so a missing start shows up
        // as a NullPointerException on the next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeTopMenuManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("频道", started.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }
}
