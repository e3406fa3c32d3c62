/*
 * Checks that EmptyView's button is hidden by default and becomes visible, with the expected retry
 * label, once a network error is set. Its click reaches the listener set on the EmptyView, with
 * the EmptyView passed as the clicked view, while the EmptyView itself is not clickable in that
 * state.
 */
package org.velreren.basecore.widget;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    @Test
    public void inAnErrorTheRetryButtonReachesThePagesListenerAndTheEmptyAreaDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        EmptyView emptyView = new EmptyView(app);
        final List<View> clicks = new ArrayList<>();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        });
        assertEquals(View.GONE, emptyView.getButton().getVisibility());

        emptyView.setNetError(true);

        assertEquals(View.VISIBLE, emptyView.getButton().getVisibility());
        assertEquals("点击重试", emptyView.getButton().getText().toString());
        // In the error state only the button takes clicks, so a tap on the area around it reaches
        // no listener.
        assertFalse(emptyView.isClickable());
        emptyView.getButton().performClick();
        assertEquals(1, clicks.size());
        // The listener receives the EmptyView rather than the button it was clicked through.
        assertEquals(emptyView, clicks.get(0));

        // Clearing the error hides the button again.
        emptyView.setNetError(false);
        assertEquals(View.GONE, emptyView.getButton().getVisibility());
    }
}
