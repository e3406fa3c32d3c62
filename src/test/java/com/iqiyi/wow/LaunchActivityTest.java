/*
 * Checks that the first text view of LaunchActivity's layout shows R.string.app_name.
 */
package com.iqiyi.wow;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The launch screen: its layout with the app's name. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void showsTheAppsName() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks the tree by position: the content frame's first child is the inflated root, and
        // its first child must be the name TextView. Reordering the layout breaks this cast.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }
}
