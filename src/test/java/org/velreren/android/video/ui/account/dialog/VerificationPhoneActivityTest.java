/*
 * Exercises VerificationPhoneActivity, whose behaviour is chosen by the int extra "which". With 2
 * it shows an AlertDialog whose negative button starts PhoneAccountActivity with actionid 16 and
 * whose positive button only closes. With 6 it forwards straight to LiteAccountActivity with
 * actionid 16, with 4 it toasts the "msg" extra or the network error string, and with 0 it shows
 * loadingDialog. Later intents reach the same instance through controller.newIntent, so one page
 * can move between states. Robolectric records started activities and toasts, and the tests read
 * those records instead of launching anything.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verify-phone prompts, driven by the extra "which". */
@RunWith(RobolectricTestRunner.class)
public class VerificationPhoneActivityTest {

    /**
     * Returns the controller rather than the activity so a test can deliver further intents to the
     * same instance. The intent names the component explicitly.
     */
    private static ActivityController<VerificationPhoneActivity> open(int which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationPhoneActivity.class).putExtra("which", which);
        return Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup();
    }

    @Test
    public void verifyOpensTheAccountScreenAtPhoneVerification() {
        VerificationPhoneActivity activity = open(2).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // In this dialog the negative button is the one that goes on to verification; the positive
        // button only dismisses.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the first intent the activity passed to startActivity, or
        // null if there is none.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.PhoneAccountActivity", next.getComponent().getClassName());
        // The default of 0 makes a missing actionid fail this check instead of passing by
        // accident.
        assertEquals(16, next.getIntExtra("actionid", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notNowOnlyCloses() {
        VerificationPhoneActivity activity = open(2).get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A null here shows that the positive button started nothing before finishing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVerifyPageIsTheSignInPanelsAction16() {
        VerificationPhoneActivity activity = open(6).get();
        // With which 6 there is no dialog: the forward happens during setup, so the intent is
        // already recorded when open returns.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.lite.LiteAccountActivity", next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("actionid", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aToastShowsTheMessageOrTheNetworkError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationPhoneActivity.class)
                .putExtra("which", 4).putExtra("msg", "blocked");
        VerificationPhoneActivity activity = Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup().get();
        assertEquals("blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // This activity has no "msg" extra, so the toast must be psdk_net_err. ShadowToast keeps
        // only the latest toast, so this check has to follow the second activity's setup.
        VerificationPhoneActivity plain = open(4).get();
        assertEquals(plain.getString(org.velreren.android.video.ui.account.R.string.psdk_net_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheLoadingByIntentKeepsThePageButCancellingItCloses() {
        ActivityController<VerificationPhoneActivity> controller = open(0);
        VerificationPhoneActivity activity = controller.get();
        assertTrue(activity.loadingDialog.isShowing());

        // With which 1 the loading dialog is closed through the intent, and the page must stay
        // open.
        controller.newIntent(new Intent().putExtra("which", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Sending 0 again brings the loading dialog back. Cancelling it, unlike closing it by
        // intent, finishes the activity.
        controller.newIntent(new Intent().putExtra("which", 0));
        activity.loadingDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWhichCloses() {
        // Without an intent the activity gets one with no extras, and a missing "which" makes it
        // finish.
        VerificationPhoneActivity activity = Robolectric.buildActivity(VerificationPhoneActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
