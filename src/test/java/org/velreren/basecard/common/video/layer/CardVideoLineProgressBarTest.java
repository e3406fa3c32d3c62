/*
 * Feeds VideoEvents and ProgressData to a CardVideoLineProgressBar and reads back its visibility
 * and its inner progress bar. Codes 767 and 768 hide and show the line, and 76100 sets the
 * progress from arg1 and the max from arg2. Bound ProgressData moves the bar only when its what is
 * 30.
 */
package org.velreren.basecard.common.video.layer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.video.model.ProgressData;
import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.model.VideoModelConfig;

/** The line under a card video follows its player's progress events. */
@RunWith(RobolectricTestRunner.class)
public class CardVideoLineProgressBarTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts from a fresh bar.
     */
    final CardVideoLineProgressBar bar = new CardVideoLineProgressBar(RuntimeEnvironment.getApplication(), new VideoModelConfig());

    /**
     * Builds an event with the given code and two arguments; the landscape bar's test in this
     * package uses it too.
     */
    static VideoEvent event(int what, int arg1, int arg2) {
        VideoEvent event = new VideoEvent();
        event.what = what;
        event.arg1 = arg1;
        event.arg2 = arg2;
        return event;
    }

    @Test
    public void showsTheProgressThatThePlayerReports() {
        bar.onVideoEvent(event(767, 0, 0));
        assertEquals(View.GONE, bar.getVisibility());
        bar.onVideoEvent(event(768, 0, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.onVideoEvent(event(76100, 30, 120));
        assertEquals(30, bar.progressBar.getProgress());
        assertEquals(120, bar.progressBar.getMax());
        // a value of 0 keeps what the line shows
        bar.onVideoEvent(event(76100, 45, 0));
        assertEquals(45, bar.progressBar.getProgress());
        assertEquals(120, bar.progressBar.getMax());
    }

    @Test
    public void aBoundVideoGivesItsProgressOnlyFromProgressData() {
        ProgressData data = new ProgressData();
        data.what = 31;
        data.arg1 = 10;
        data.arg2 = 100;
        // With what 31, the data's arg1 of 10 is not applied, so the bar keeps its initial 0.
        bar.onBind(null, bar, data);
        assertEquals(0, bar.progressBar.getProgress());
        data.what = 30;
        bar.onBind(null, bar, data);
        assertEquals(10, bar.progressBar.getProgress());

        // reset clears the progress to 0 but keeps the max of 100 that the bind above set.
        bar.reset();
        assertEquals(0, bar.progressBar.getProgress());
        assertEquals(100, bar.progressBar.getMax());
    }
}
