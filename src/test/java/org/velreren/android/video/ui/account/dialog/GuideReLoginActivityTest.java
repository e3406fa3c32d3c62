/*
 * Opens GuideReLoginActivity with msg and code extras and checks its alert dialog. The message
 * becomes the dialog text. The positive button starts a sign-in screen picked by the code:
 * PhoneAccountActivity with action id 13 for "unknow", and LiteAccountActivity with action id 1
 * for "A00001". After that the activity finishes, as the first test checks. Without a message no
 * dialog is shown and the activity finishes at once.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in-again prompt after the session was lost. */
@RunWith(RobolectricTestRunner.class)
public class GuideReLoginActivityTest {

    @Test
    public void anUnknownLogoutOpensTheAccountScreenWithAction13AndClosesOnDismiss() {
        GuideReLoginActivity activity = open("Your session ended", "unknow");
        // The dialog is read from Robolectric's record of the latest dialog shown, not from the
        // activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session ended", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneAccountActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to -1, so a missing actionid would show up as -1.
        assertEquals(13, next.getIntExtra("actionid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredSessionOpensTheHalfScreenSignIn() {
        GuideReLoginActivity activity = open("Please sign in again", "A00001");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("actionid", -1));
    }

    @Test
    public void withoutAMessageNothingShowsAndTheScreenCloses() {
        // Clears the latest-dialog record, so a dialog from an earlier test cannot spoil the null
        // check below.
        ShadowDialog.reset();
        GuideReLoginActivity activity = open(null, "unknow");
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static GuideReLoginActivity open(String msg, String code) {
        // Both extras are put as given, so a null msg is still present under its key with a null
        // value.
        Intent intent = new Intent().putExtra("msg", msg).putExtra("code", code);
        return Robolectric.buildActivity(GuideReLoginActivity.class, intent).setup().get();
    }
}
