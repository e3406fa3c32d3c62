/*
 * Robolectric shows the delete bubble of DeletePopupDialogHelper over a plain view in a resumed
 * activity, then taps its text once. The helper is built with null for its last three arguments,
 * and the test still expects the bubble to show, call the listener once and dismiss itself.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeletePopupDialogHelperTest {

    /** The bubble opens over the row; tapping its delete text deletes once and closes the bubble. */
    @Test
    public void tappingDeleteDeletesAndCloses() {
        // setup() runs the activity to resumed, so the row has a window the bubble can anchor to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new View(activity);
        activity.setContentView(row);
        // An AtomicInteger lets the anonymous listener change a counter that the test still holds.
        final AtomicInteger deletes = new AtomicInteger();

        new DeletePopupDialogHelper(activity, null, null, null).showDialog(row, new DeletePopupDialogHelper.DeleteListener() {
            @Override
            public void onDelete() {
                deletes.incrementAndGet();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView delete = (TextView) dialog.findViewById(R.id.tv_text);
        assertEquals("删除", delete.getText().toString());

        // performClick runs the listener at once, so the count and the showing state can be
        // checked right after it.
        delete.performClick();
        assertEquals(1, deletes.get());
        assertFalse(dialog.isShowing());
    }
}
