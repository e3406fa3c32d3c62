/*
 * Drives CardVideoLandscapeProgressBar with events built by CardVideoLineProgressBarTest.event and
 * with the listener from createSeekBarListener, then checks the seek bar's progress, max and thumb
 * drawable. Starting a touch swaps in the pressed thumb and makes progress events leave the bar
 * alone. Stopping the touch brings back the normal thumb and lets the next event through.
 */
package org.velreren.basecard.common.video.layer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.video.layer.landscape.CardVideoLandscapeProgressBar;
import org.velreren.basecard.common.video.model.VideoModelConfig;
import org.velreren.card.base.video.R;

/** The full-screen seek bar follows the video's progress, except while the user holds it. */
@RunWith(RobolectricTestRunner.class)
public class CardVideoLandscapeProgressBarTest {

    @Test
    public void followsTheProgressUntilTheUserHoldsIt() {
        CardVideoLandscapeProgressBar bar = new CardVideoLandscapeProgressBar(RuntimeEnvironment.getApplication(), new VideoModelConfig());
        SeekBar seekBar = bar.seekBar;
        assertEquals(R.drawable.video_landscape_thumb_normal, shadowOf(seekBar.getThumb()).getCreatedFromResId());
        // Event code 76100 carries the progress in arg1 and the max in arg2, giving 40 of 200
        // here.
        bar.onVideoEvent(CardVideoLineProgressBarTest.event(76100, 40, 200));
        assertEquals(40, seekBar.getProgress());
        assertEquals(200, seekBar.getMax());

        SeekBar.OnSeekBarChangeListener listener = bar.createSeekBarListener();
        listener.onStartTrackingTouch(seekBar);
        assertEquals(R.drawable.video_landscape_thumb_pressed, shadowOf(seekBar.getThumb()).getCreatedFromResId());
        // While the bar is held, this event's 50 is ignored and the bar keeps 40.
        bar.onVideoEvent(CardVideoLineProgressBarTest.event(76100, 50, 200));
        assertEquals(40, seekBar.getProgress());
        listener.onStopTrackingTouch(seekBar);
        assertEquals(R.drawable.video_landscape_thumb_normal, shadowOf(seekBar.getThumb()).getCreatedFromResId());
        bar.onVideoEvent(CardVideoLineProgressBarTest.event(76100, 50, 200));
        assertEquals(50, seekBar.getProgress());
    }
}
