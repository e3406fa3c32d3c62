/*
 * Checks that PassportPotocolWebview passes a link handed to handleInnerUrl on to PWebViewActivity
 * as its H5 URL.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassportPotocolWebviewTest {

    @Test
    public void linkInProtocolOpensPassportWebPage() {
        PassportPotocolWebview view = new PassportPotocolWebview(RuntimeEnvironment.getApplication());
        // The view is passed in as its own argument.
        view.handleInnerUrl(view, "https://m.passport.example/m/security/deleteAccount");
        // The handler does not open anything itself; it queues an activity start, which the shadow
        // application returns here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.passport.example/m/security/deleteAccount", started.getStringExtra(PWebViewActivity.EXTRA_H5URL));
    }
}
