/*
 * Checks that blendColors mixes two ARGB colours channel by channel at the given ratio.
 */
package org.velreren.card.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrowdfundingProgressBarTest {

    @Test
    public void blendsEachChannelBetweenTheTwoColours() {
        CrowdfundingProgressBar bar = new CrowdfundingProgressBar(RuntimeEnvironment.getApplication());
        // Halfway from 0x00 to 0xff gives 0x7f: 255 × 0.5 = 127.5, and the fraction is dropped.
        assertEquals(0xff7f7f7f, bar.blendColors(0xff000000, 0xffffffff, 0.5f));
        // 0x14 is 20, and half of it is 10, or 0x0a. Green and blue stay 0 and alpha stays 0xff.
        assertEquals(0xff0a0000, bar.blendColors(0xff000000, 0xff140000, 0.5f));
    }
}
