/*
 * Builds a SpeedControlView and records every level its listener reports. It then taps the fastest
 * speed button and checks the single report and which button's text color marks it as picked.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Picking a recording speed: the tapped button is the one lit, and the listener hears its level. */
@RunWith(RobolectricTestRunner.class)
public class SpeedControlViewTest {

    @Test
    public void tappingASpeedLightsItAndReportsItsLevel() {
        SpeedControlView view = new SpeedControlView(RuntimeEnvironment.getApplication());
        final List<Integer> levels = new ArrayList<>();
        view.setOnSpeedLevelChangeListener(new SpeedControlView.SpeedLevelListener() {
            @Override
            public void onSpeedLevelChanged(int speedLevel) {
                levels.add(speedLevel);
            }
        });
        TextView normal = view.findViewById(R.id.speed_normal);
        TextView fastVery = view.findViewById(R.id.speed_fast_very);
        // Before any tap, the normal speed wears the dark color that marks the picked button.
        assertEquals(Color.parseColor("#222222"), normal.getCurrentTextColor());

        fastVery.performClick();
        // Idling the main looper lets anything the click posted run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, levels.size());
        // Exactly one report, and speed_fast_very reports level 4.
        assertEquals(4, (int) levels.get(0));
        assertEquals(Color.parseColor("#222222"), fastVery.getCurrentTextColor());
        // The dark color moves from normal to fast_very, and normal turns white.
        assertEquals(Color.parseColor("#ffffff"), normal.getCurrentTextColor());
        assertEquals(View.VISIBLE, fastVery.getVisibility());
    }
}
