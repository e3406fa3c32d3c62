/*
 * Tests PWebViewActivity, which loads the URL in EXTRA_H5URL under the EXTRA_H5TITLE title and
 * reports how the page was closed. Its webView exposes a uiCallback, which the tests call directly
 * in place of the page to change the title or close with a JSON result. A close whose result is
 * RESULT_OK returns the token and echoes inspect_request_type in the result intent. Any other
 * close, or the back view, finishes the page with no result.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PWebViewActivityTest {

    private PWebViewActivity open(int inspectType) {
        // Every test uses the same address and title. Only inspect_request_type varies, because it
        // is echoed back on success.
        Intent intent = new Intent()
                .putExtra(PWebViewActivity.EXTRA_H5URL, "https://m.passport.example/m/security/queryAndCancel")
                .putExtra(PWebViewActivity.EXTRA_H5TITLE, "Account safety")
                .putExtra("inspect_request_type", inspectType);
        return Robolectric.buildActivity(PWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheAddressWithDeviceParamsUnderItsTitle() {
        PWebViewActivity activity = open(0);
        assertEquals("Account safety", activity.titleView.getText().toString());
        // getLastLoadedUrl returns what was passed to loadUrl. It is parsed so the test can check
        // the path and the device_type query parameter without depending on any other parameters
        // added.
        Uri loaded = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("/m/security/queryAndCancel", loaded.getPath());
        assertEquals("GPhone", loaded.getQueryParameter("device_type"));

        // A title set by the page replaces the one taken from the intent.
        activity.webView.uiCallback.setTitle("Cancel account");
        assertEquals("Cancel account", activity.titleView.getText().toString());
    }

    @Test
    public void pageClosedWithOkHandsTokenBack() throws Exception {
        PWebViewActivity activity = open(3);
        activity.webView.uiCallback.closePage(new JSONObject("{\"result\":\"RESULT_OK\",\"token\":\"tk-9\"}"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("tk-9", result.getStringExtra("token"));
        // The 3 given to open comes back in the result, so the caller can tell which inspection
        // finished.
        assertEquals(3, result.getIntExtra("inspect_request_type", 0));
    }

    @Test
    public void pageClosedOtherwiseGivesNoResult() throws Exception {
        PWebViewActivity activity = open(0);
        activity.webView.uiCallback.closePage(new JSONObject("{\"result\":\"CANCEL\"}"));
        assertTrue(activity.isFinishing());
        // A result other than RESULT_OK still closes the page but sets no result, so the code
        // stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        PWebViewActivity back = open(0);
        back.backView.performClick();
        assertTrue(back.isFinishing());
        // Back closes the page without clearing the web view's uiCallback.
        assertFalse(back.webView.uiCallback == null);
    }
}
