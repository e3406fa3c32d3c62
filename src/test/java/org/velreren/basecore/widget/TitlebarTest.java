/*
 * Checks that a Titlebar set as an activity's content shows the title it is given. With home-as-up
 * on, a click on its logo view finishes that activity.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.widget.qytitlebar.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TitlebarTest {

    @Test
    public void theBackButtonFinishesItsActivityThroughTheClickAspect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Titlebar titlebar = new Titlebar(activity);
        activity.setContentView(titlebar);
        titlebar.setTitle("Settings");
        // Home-as-up is switched on before the click, and only that case is checked here.
        titlebar.setHomeAsUp(true);

        assertEquals("Settings", ((TextView) titlebar.findViewById(R.id.phone_title_text)).getText().toString());
        assertFalse(activity.isFinishing());
        titlebar.findViewById(R.id.phone_title_logo).performClick();
        // isFinishing turning true shows that the click called finish on the activity that hosts
        // the titlebar.
        assertTrue(activity.isFinishing());
    }
}
