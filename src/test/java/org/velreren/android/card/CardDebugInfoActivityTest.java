/*
 * Starts CardDebugInfoActivity and checks that its debug_text view lists the display density and
 * an SDK level of 35.
 */
package org.velreren.android.card;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDebugInfoActivityTest {

    @Test
    public void showsTheCardDebugInfo() {
        CardDebugInfoActivity activity = Robolectric.buildActivity(CardDebugInfoActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.debug_text)).getText().toString();
        // The shown text is the failure message, so a failed check prints what the page actually
        // displayed.
        assertTrue(text, text.contains("density: ") && text.contains("sdk: 35"));
    }
}
