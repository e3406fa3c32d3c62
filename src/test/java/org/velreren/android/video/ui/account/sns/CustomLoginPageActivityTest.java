/*
 * Robolectric tests that CustomLoginPageActivity loads the URL from its intent into its
 * SapiWebView with header values taken from the other extras, and reports back-outs and sign-ins
 * to the shared ThirdLoginResultNotifier.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Intent;

import com.baidu.sapi2.SapiWebView;
import com.iqiyi.passportsdk.thirdparty.callback.ThirdLoginResultNotifier;
import com.iqiyi.psdk.exui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomLoginPageActivityTest {
    /**
     * One {requestCode, resultCode} pair per notification, in arrival order.
     */
    private final List<int[]> results = new ArrayList<>();
    private final ThirdLoginResultNotifier.ResultListener listener = new ThirdLoginResultNotifier.ResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode) {
            results.add(new int[]{requestCode, resultCode});
        }
    };

    @Before
    public void listen() {
        // The notifier is a singleton, so the listener is added before each test and removed after
        // it.
        ThirdLoginResultNotifier.getInstance().addListener(listener);
    }

    @After
    public void stopListening() {
        ThirdLoginResultNotifier.getInstance().removeListener(listener);
    }

    @Test
    public void pageLoadsWithGivenHeadersAndBackReportsCancel() {
        // The mobile extra has a value while the access token extra is present but empty.
        Intent intent = new Intent()
                .putExtra(CustomLoginPageActivity.CUSTOM_LOGIN_URL, "https://login.example/custom")
                .putExtra(CustomLoginPageActivity.ENCRYPTED_MOBILE, "enc-138")
                .putExtra(CustomLoginPageActivity.ACCESS_TOKEN, "");
        CustomLoginPageActivity activity = Robolectric.buildActivity(CustomLoginPageActivity.class, intent).setup().get();
        // The shadow web view keeps the last URL loaded and the extra headers passed with it.
        ShadowWebView webView = Shadows.shadowOf((SapiWebView) activity.findViewById(R.id.sapi_webview));
        assertEquals("https://login.example/custom", webView.getLastLoadedUrl());
        // The encrypted mobile value is sent unchanged under the header name encrypted_mobile.
        assertEquals("enc-138", webView.getLastAdditionalHttpHeaders().get("encrypted_mobile"));
        // An empty token produces no access_token header at all, not a header with an empty value.
        assertFalse(webView.getLastAdditionalHttpHeaders().containsKey("access_token"));

        // The page's own back view reports (2015, 0), the same pair the Baidu page reports on
        // back.
        activity.findViewById(R.id.phoneTopMyAccountBack).performClick();
        assertEquals(1, results.size());
        assertEquals(2015, results.get(0)[0]);
        assertEquals(0, results.get(0)[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInSuccessIsReportedUnderLoginCode() {
        // No extras are needed when the test only drives the listener.
        CustomLoginPageActivity activity = Robolectric.buildActivity(CustomLoginPageActivity.class).setup().get();
        activity.authorizationListener.onSuccess();
        // Success is reported as (2015, -1) under the same request code as the cancel.
        assertEquals(2015, results.get(0)[0]);
        assertEquals(-1, results.get(0)[1]);
        assertTrue(activity.isFinishing());
    }
}
