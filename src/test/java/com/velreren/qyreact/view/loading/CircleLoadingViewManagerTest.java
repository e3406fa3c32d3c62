/*
 * Checks that the startPlay and stopPlay commands, looked up by name in getCommandsMap, start and
 * stop a CircleLoadingView's animation. Automatic animation is turned off first, so only the
 * commands drive it.
 */
package com.velreren.qyreact.view.loading;

import android.app.Activity;

import com.facebook.react.bridge.JavaOnlyCatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.widget.CircleLoadingView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleLoadingViewManagerTest {

    @Test
    public void theExportedCommandsStartAndStopTheLoadingCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleLoadingViewManager manager = new CircleLoadingViewManager();
        CircleLoadingView view = manager.createViewInstance(
                new ThemedReactContext(reactContext(activity), activity));
        activity.setContentView(view);
        // With auto animation off, any animation seen afterwards comes from the command.
        manager.setAutoAnimation(view, false);

        manager.receiveCommand(view, manager.getCommandsMap().get("startPlay"), null);
        // Right after the command the view is not yet animating; the start takes effect through a
        // task on the main looper.
        assertFalse(view.isAnimating());
        ShadowLooper looper = shadowOf(activity.getMainLooper());
        // Runs one queued task at a time and stops as soon as the view animates or the queue is
        // empty, so the assertion below fails if no task starts it.
        while (!view.isAnimating() && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertTrue(view.isAnimating());

        manager.receiveCommand(view, manager.getCommandsMap().get("stopPlay"), null);
        // Runs every pending task so that any stop work posted to the looper has run before the
        // check.
        looper.idle();
        assertFalse(view.isAnimating());
    }

    /**
     * A ReactApplicationContext initialized with a JavaOnlyCatalystInstance, enough for the
     * managers to build views.
     */
    static ReactApplicationContext reactContext(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.initializeWithInstance(new JavaOnlyCatalystInstance());
        return context;
    }
}
