/*
 * Checks formatRelativeTime with second-based timestamps set a fixed distance before now: one for
 * each band of age. It also checks the fall-back to the plain date for older times and the empty
 * answer for -1.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.libraries.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A feed's time shown relative to now, in the units its age calls for. */
@RunWith(RobolectricTestRunner.class)
public class TimeAgoFormatterTest {

    @Test
    public void ageFallsIntoJustNowMinutesHoursDaysOrTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        // now is an int count of seconds, the same unit as the stamps passed in.
        int now = DateUtils.convertDataToTimestamp();
        assertEquals("刚刚", TimeAgoFormatter.formatRelativeTime(context, now - 30));
        // 150 s is 2.5 minutes and shows as 2 minutes, so minutes round down.
        assertEquals("2分钟前", TimeAgoFormatter.formatRelativeTime(context, now - 150));
        assertEquals("3小时前", TimeAgoFormatter.formatRelativeTime(context, now - 3 * 3600 - 5));
        // 29 days and 10 s still counts in days. At 31 days the answer is
        // convertTimestampToString's date instead.
        assertEquals("29天前", TimeAgoFormatter.formatRelativeTime(context, now - 29 * 24 * 3600 - 10));
        int old = now - 31 * 24 * 3600;
        assertEquals(DateUtils.convertTimestampToString(old), TimeAgoFormatter.formatRelativeTime(context, old));
        // A stamp of -1 gives an empty string.
        assertEquals("", TimeAgoFormatter.formatRelativeTime(context, -1));
    }
}
