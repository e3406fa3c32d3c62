/*
 * Shows TipsDialogFragment from a plain FragmentActivity. It checks that the dialog's content text
 * comes from UserLevelManager.powerDesc and that the close button removes the dialog.
 * executePendingTransactions commits the show, so the fragment can be found by its tag and already
 * has a view.
 */
package com.iqiyi.wow;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogFragmentTest {

    @Test
    public void showsThePowerDescriptionAndClosesOnTheCloseButton() {
        // Set before the dialog is shown, because its text is read from the view right after the
        // show.
        UserLevelManager.powerDesc = "level up by helping the community";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new TipsDialogFragment().show(activity.getSupportFragmentManager(), "tips");
        activity.getSupportFragmentManager().executePendingTransactions();
        TipsDialogFragment dialog = (TipsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tips");

        TextView content = dialog.getView().findViewById(R.id.tvTipsContent);
        assertEquals("level up by helping the community", content.getText().toString());

        // After the click, idling the looper and committing transactions again completes the
        // dismissal, so nothing is left under the tag.
        dialog.getView().findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tips"));
    }
}
