/*
 * Builds a HorizontalProgressLayout from the application context and checks that progress passes
 * through to its bar and that setIconResAndAlpha clamps alpha into the range 0 to 1.
 */
package org.velreren.basecard.common.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalProgressLayoutTest {

    @Test
    public void inflatesItsBarAndClampsTheIconAlpha() {
        HorizontalProgressLayout layout = new HorizontalProgressLayout(RuntimeEnvironment.getApplication());
        layout.setMax(200);
        layout.setProgress(150);
        assertEquals(150, layout.getProgress());
        layout.setIconResAndAlpha(android.R.drawable.ic_media_play, 1.5f);
        // 1.5 is clamped down to 1 and -0.5 up to 0; a delta of 0 demands exact values.
        assertEquals(1f, layout.getImgIcon().getAlpha(), 0f);
        layout.setIconResAndAlpha(android.R.drawable.ic_media_play, -0.5f);
        assertEquals(0f, layout.getImgIcon().getAlpha(), 0f);
    }
}
