package com.iqiyi.wow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The edit preview's view: each call reaches the edit engine as the command that it names. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditViewGPUTest {

    @Test
    public void stopAsksTheEngineToStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditViewGPU view = new VideoEditViewGPU(activity);
        MvEditor engine = EditorProvider.getInstance();
        // the engine's thread holds its commands, to read what the view queued
        shadowOf(engine.workHandler.getLooper()).pause();
        try {
            view.stop();
            assertTrue(engine.workHandler.hasMessages(260));
            assertFalse(engine.workHandler.hasMessages(264));
        } finally {
            engine.workHandler.removeMessages(260);
            engine.workHandler.removeMessages(264);
            shadowOf(engine.workHandler.getLooper()).unPause();
        }
    }
}
