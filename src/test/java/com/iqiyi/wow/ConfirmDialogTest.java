/*
 * Shows a PresetConfirmDialog in a Robolectric activity and checks that its title and confirm
 * texts are the ones passed to the constructor. It then clicks confirm, cancel and the title in
 * turn, and checks that the listener recorded confirm and then cancel.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Robolectric uses the plain Application here instead of any application class that the manifest
 * names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    /** The settings' clear-cache dialog shows its texts; confirm and cancel each reach the listener once. */
    @Test
    public void buttonsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // The last argument is the layout that the dialog inflates; its views are then looked up
        // by their p_pub_dialog ids.
        PresetConfirmDialog dialog = new PresetConfirmDialog(activity, "清除缓存？", "清除", "取消",
                com.iqiyi.comment.R.layout.sign_up_dialog3_new);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.p_pub_dialog_title);
        TextView confirm = (TextView) dialog.findViewById(R.id.p_pub_dialog_confirm);
        assertEquals("清除缓存？", title.getText().toString());
        assertEquals("清除", confirm.getText().toString());

        confirm.performClick();
        dialog.findViewById(R.id.p_pub_dialog_cancel).performClick();
        // The title click must add nothing, so the list reads [confirm, cancel]: each button
        // reached the listener once, in click order.
        title.performClick();
        assertEquals("[confirm, cancel]", calls.toString());
    }
}
