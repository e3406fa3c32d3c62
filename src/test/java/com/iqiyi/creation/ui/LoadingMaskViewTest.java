/*
 * Tests tip rotation in LoadingMaskView on the main looper. setProgress starts the tips changing
 * every 3 s, wrapping after the last one, and cancel stops them. setNumbers fills in the total,
 * and the give-up button calls the GiveUpListener.
 */
package com.iqiyi.creation.ui;

import android.widget.TextView;

import com.iqiyi.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingMaskViewTest {

    /** As CollectionEditActivity uses it: tips turn every 3 s until cancel, give-up reaches the listener. */
    @Test
    public void rotatesTipsUntilCancelled() {
        LoadingMaskView view = new LoadingMaskView(RuntimeEnvironment.getApplication());
        TextView tips = view.findViewById(R.id.tips_content);
        final boolean[] gaveUp = {false};
        view.setOnItemClickListener(new LoadingMaskView.GiveUpListener() {
            @Override
            public void onGiveUp() {
                gaveUp[0] = true;
            }
        });

        view.setProgress(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(view.tips.get(0), tips.getText().toString());
        // 3000 ms later, the next tip is shown.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(view.tips.get(1), tips.getText().toString());
        // after the last tip it wraps back to the first
        ShadowLooper.idleMainLooper(3000L * 5, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(view.tips.get(0), tips.getText().toString());

        view.cancel();
        // After cancel the tip stays the same, even across 9 s, which is three steps.
        ShadowLooper.idleMainLooper(9000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(view.tips.get(0), tips.getText().toString());

        view.setNumbers(2, 5);
        // Only the total is checked; it is shown with a leading slash.
        assertEquals("/5", ((TextView) view.findViewById(R.id.loading_total_number)).getText().toString());
        view.findViewById(R.id.giveup_loading).performClick();
        assertTrue(gaveUp[0]);
    }
}
