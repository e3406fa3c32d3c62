/*
 * Checks the download-confirmation activity. With a session id in its intent, it shows the
 * download size and answers with that id once the user confirms. Without one, it closes as soon as
 * it starts.
 */
package com.iqiyi.android.qigsaw.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultObtainUserConfirmationDialogTest {

    @Test
    public void showsTheDownloadSizeAndAnswersTheSessionOnceConfirmed() {
        // 5767168 bytes is 5.5 × 1024 × 1024, so the size text is expected to contain 5.50.
        Intent intent = new Intent().putExtra("sessionId", 7).putExtra("totalBytesToDownload", 5767168L);
        ActivityController<DefaultObtainUserConfirmationDialog> controller =
                Robolectric.buildActivity(DefaultObtainUserConfirmationDialog.class, intent).setup();
        DefaultObtainUserConfirmationDialog page = controller.get();

        assertTrue(((TextView) page.findViewById(R.id.user_conformation_tv)).getText().toString().contains("5.50"));
        page.findViewById(R.id.user_confirm).performClick();
        // The cancel click comes after confirming and must not replace the answer: the result
        // checked below still has to be RESULT_OK carrying session 7.
        page.findViewById(R.id.user_cancel).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(7, shadowOf(page).getResultIntent().getIntExtra("sessionId", 0));
    }

    @Test
    public void closesAtOnceWithoutASession() {
        // The intent has no sessionId extra, so setup alone must leave the activity finishing.
        DefaultObtainUserConfirmationDialog page =
                Robolectric.buildActivity(DefaultObtainUserConfirmationDialog.class, new Intent()).setup().get();

        assertTrue(page.isFinishing());
    }
}
