/*
 * Builds EnergyProgressView on the application context, feeds it energies and three labels, then
 * checks the bar's range and the text each label shows.
 */
package com.iqiyi.wow;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnergyProgressViewTest {

    /** The bar runs from the level's start energy: start 100, max 300, current 180 fills 80 of 200. */
    @Test
    public void progressCountsFromTheLevelStart() {
        EnergyProgressView view = new EnergyProgressView(RuntimeEnvironment.getApplication());
        // The arguments are current, max and start: the bar's max becomes max - start, and its
        // progress becomes current - start.
        view.updateEnergy(180, 300, 100);
        view.setStartString("Lv1");
        view.setNextString("Lv2");
        view.setEnergyString("180/300");
        assertEquals(200, view.progressBar.getMax());
        assertEquals(80, view.progressBar.getProgress());
        assertEquals("Lv1", view.startText.getText().toString());
        assertEquals("Lv2", view.nextText.getText().toString());
        assertEquals("180/300", view.energyText.getText().toString());
    }
}
