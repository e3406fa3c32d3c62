/*
 * Checks that IOSSwitchView treats programmatic and user changes differently: setOn changes isOn
 * without calling the listener, while performClick toggles the state and reports the new value
 * with the view itself as the source.
 */
package com.iqiyi.debugdog.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The debug panel's switch: a tap flips it and tells the listener; setting it tells no one. */
@RunWith(RobolectricTestRunner.class)
public class IOSSwitchViewTest {

    @Test
    public void tapFlipsAndNotifiesButSetOnDoesNot() {
        IOSSwitchView view = new IOSSwitchView(RuntimeEnvironment.getApplication());
        // The lambda can only capture effectively final locals, so the listener writes into a list
        // and a one-slot array instead.
        final List<Boolean> states = new ArrayList<>();
        final View[] source = new View[1];
        view.setOnSwitchStateChangeListener((switchView, isOn) -> {
            source[0] = switchView;
            states.add(isOn);
        });

        view.setOn(true);
        assertTrue(view.isOn());
        assertEquals(0, states.size());

        // The switch was on, so one click turns it off and fires the listener exactly once, with
        // false.
        view.performClick();
        assertFalse(view.isOn());
        assertEquals(1, states.size());
        assertFalse(states.get(0));
        assertSame(view, source[0]);
    }
}
