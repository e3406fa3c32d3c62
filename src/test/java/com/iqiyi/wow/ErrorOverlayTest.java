/*
 * Drives ErrorOverlay through states 2, 3 and 0, clicking a view in each, with both listeners
 * appending to one list. The final check that the list is exactly retry then direct proves the tap
 * made while loading reached neither listener.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorOverlayTest {

    /** A network error offers a retry; state 3 sends taps elsewhere; loading ignores taps. */
    @Test
    public void tapsFollowTheState() {
        ErrorOverlay overlay = new ErrorOverlay(RuntimeEnvironment.getApplication());
        // The shared list keeps the order in which the listeners fire.
        final List<String> calls = new ArrayList<>();
        overlay.setRetryListener(new ErrorOverlay.RetryListener() {
            @Override
            public void onErrorRetry() {
                calls.add("retry");
            }
        });
        overlay.setDirectListener(new ErrorOverlay.DirectListener() {
            @Override
            public void onErrorDirect() {
                calls.add("direct");
            }
        });

        // State 2 shows the network-error tip and hides the loading view.
        overlay.setState(2);
        assertEquals("网络异常，点击重试", overlay.tipsView.getText().toString());
        assertEquals(View.GONE, overlay.loadingView.getVisibility());
        overlay.tipsView.performClick();
        overlay.setState(3);
        overlay.directView.performClick();
        overlay.setState(0);
        assertEquals(View.VISIBLE, overlay.loadingView.getVisibility());
        assertEquals(View.GONE, overlay.tipsView.getVisibility());
        // The tips view is hidden in state 0, so this tap must add nothing to the list.
        overlay.tipsView.performClick();

        assertEquals(Arrays.asList("retry", "direct"), calls);
    }
}
