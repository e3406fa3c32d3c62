/*
 * Checks how NetErrorTipsActivity treats its "url" extra. An https URL is kept as targetUrl with
 * its query removed, while a file URL leaves targetUrl empty. A click on the back button finishes
 * the activity.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetErrorTipsActivityTest {
    @Test
    public void opensWithCallerUrlAndBackFinishes() {
        Intent intent = new Intent().putExtra("url", "https://cards.example/views/3.0?page=1");
        NetErrorTipsActivity activity = Robolectric.buildActivity(NetErrorTipsActivity.class, intent).setup().get();
        // The query "?page=1" is dropped, so targetUrl holds only the scheme, host and path.
        assertEquals("https://cards.example/views/3.0", activity.targetUrl);
        assertTrue(activity.findViewById(R.id.diagnosing_progress) instanceof TextView);
        assertNotNull(activity.tipView);

        activity.findViewById(R.id.wb_backward).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonHttpUrlIsNotDiagnosed() {
        Intent intent = new Intent().putExtra("url", "file:///sdcard/a.html");
        NetErrorTipsActivity activity = Robolectric.buildActivity(NetErrorTipsActivity.class, intent).setup().get();
        // A non-http scheme gives an empty string, not null, so code comparing targetUrl must not
        // test for null.
        assertEquals("", activity.targetUrl);
    }
}
