/*
 * A Robolectric test of the detection loading view. It checks that showWarning hides the progress
 * bar, shows the warning icon and makes the view visible. It then advances the main looper clock
 * to show the view hides itself exactly two seconds later.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.app.Activity;
import android.view.View;

import com.velreren.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveDetectionLoadingViewTest {

    @Test
    public void warningReplacesProgressThenHidesAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDetectionLoadingView view = new LiveDetectionLoadingView(activity);
        view.setText("检测中");
        view.showProgress();
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_detection_progressBar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.live_detection_iv).getVisibility());

        // The warning replaces the progress bar with the icon and makes the whole view visible.
        view.showWarning();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.live_detection_iv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.live_detection_progressBar).getVisibility());

        // At 1999 ms the delayed hide has not run yet.
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        // One more millisecond reaches 2000 ms, and the view is gone.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.getVisibility());
    }
}
