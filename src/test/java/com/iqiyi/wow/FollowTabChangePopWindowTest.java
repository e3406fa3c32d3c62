/*
 * Checks the popup's two tabs. Built with true, the second tab starts bold and the first plain,
 * and clicking a tab reports a boolean to the listener.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowTabChangePopWindowTest {

    /** The current choice is bold; each tab reports its own choice to the listener. */
    @Test
    public void tabsShowTheChoiceAndReportTaps() {
        // The constructor's boolean picks which tab starts bold; true picks the second.
        FollowTabChangePopWindow window = new FollowTabChangePopWindow(RuntimeEnvironment.getApplication(), true);
        assertSame(Typeface.DEFAULT_BOLD, window.secondTab.getTypeface());
        assertSame(Typeface.DEFAULT, window.firstTab.getTypeface());

        final List<Boolean> changes = new ArrayList<>();
        window.setListener(new FollowTabChangePopWindow.TabChangeListener() {
            @Override
            public void onTabChanged(boolean isFollow) {
                changes.add(isFollow);
            }
        });
        window.secondTab.performClick();
        window.firstTab.performClick();
        // The second tab reports true and the first reports false, in click order.
        assertEquals(Arrays.asList(true, false), changes);
    }
}
