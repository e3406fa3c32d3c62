/*
 * Drives MsgDialogActivity by handing it a JSON string in the "body" extra and checks which UI it
 * picks from the inner biz_sub_id. With 177 it shows an AlertDialog holding the msg, and with 156
 * it shows a fragment tagged "OfflineDialog". A body with no biz_params, or one that is not JSON,
 * makes it finish at once. Each test builds its own activity through start, so no state is shared
 * between tests.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.iqiyi.psdk.baseui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgDialogActivityTest {

    private MsgDialogActivity start(String body) {
        Intent intent = new Intent().putExtra("body", body);
        // setup() runs create, start and resume, so whatever the activity does with the body,
        // whether showing a dialog or finishing, has already happened when start returns.
        return Robolectric.buildActivity(MsgDialogActivity.class, intent).setup().get();
    }

    @Test
    public void primaryDeviceChangeShowsMessageAndOkCloses() {
        MsgDialogActivity activity = start(
                "{\"biz_params\":{\"biz_sub_id\":177,\"biz_params\":{\"msg\":\"moved to a new phone\"}}}");
        // Robolectric records every dialog shown, and getLatestDialog returns the last one, which
        // here is the one the activity opened during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("moved to a new phone", message.getText().toString());
        assertFalse(activity.isFinishing());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish is checked only after the main looper is idled, so any work the button click
        // posted has run.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsCardAndCloseFinishes() {
        MsgDialogActivity activity = start(
                "{\"biz_params\":{\"biz_sub_id\":156,\"biz_params\":{\"msg\":\"signed out elsewhere\",\"sub_msg\":\"sign in again\"}}}");
        // The card is looked up by its tag and not by a container id, and its views are reached
        // through getView().
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag("OfflineDialog");
        TextView msg = card.getView().findViewById(R.id.psdk_offline_msg);
        assertEquals("signed out elsewhere", msg.getText().toString());

        card.getView().findViewById(R.id.psdk_offline_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bodyWithoutParamsOrMalformedFinishes() {
        // All three inputs must leave the activity finishing straight after setup: valid JSON
        // without biz_params, text that is not JSON, and an empty string.
        assertTrue(start("{\"other\":1}").isFinishing());
        assertTrue(start("not json").isFinishing());
        assertTrue(start("").isFinishing());
    }
}
