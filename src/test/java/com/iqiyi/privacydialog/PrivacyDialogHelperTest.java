/*
 * Checks the privacy statement dialog. show displays it through PrivacyDialogHelper, and a click
 * on agree or disagree runs the matching callback and dismisses the dialog. Only agreeing makes
 * shouldShow return false afterwards. Each test first asserts that shouldShow is true, so no
 * answer carries over from an earlier test.
 */
package com.iqiyi.privacydialog;

import android.app.Activity;
import android.app.Dialog;

import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The privacy statement: agreeing once is kept, disagreeing is not. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogHelperTest {
    Activity activity;
    /**
     * Callbacks append to this string, so a callback run twice would show up as a doubled word.
     */
    String answer = "";

    @Before
    public void setUp() {
        DefaultSPKit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shared by both tests. It asserts the dialog is due, shows it with a callback that records
     * the answer, and returns the latest dialog Robolectric saw, checked to be showing.
     */
    Dialog show() {
        assertTrue(PrivacyDialogHelper.shouldShow(activity));
        PrivacyDialogHelper.show(activity, new PrivacyDialog.Callback() {
            @Override
            public void onAgree() {
                answer += "agree";
            }

            @Override
            public void onDisagree() {
                answer += "disagree";
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeIsKept() {
        Dialog dialog = show();
        // Clicking the agree view runs onAgree once and dismisses the dialog, and the choice is
        // remembered.
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertEquals("agree", answer);
        assertFalse(dialog.isShowing());
        assertFalse(PrivacyDialogHelper.shouldShow(activity));
    }

    @Test
    public void disagreeAsksAgainNextTime() {
        Dialog dialog = show();
        // Disagree also dismisses the dialog, but nothing is remembered, so the dialog is due
        // again.
        dialog.findViewById(R.id.privacy_disagree).performClick();
        assertEquals("disagree", answer);
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyDialogHelper.shouldShow(activity));
    }
}
