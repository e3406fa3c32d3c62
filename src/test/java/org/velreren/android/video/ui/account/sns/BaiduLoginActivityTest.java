/*
 * Robolectric tests that the Baidu sign-in and bind pages report their outcome to the
 * ThirdLoginResultNotifier singleton, each as a request code and result code pair.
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaiduLoginActivityTest {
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
        // The notifier is shared across tests, so the listener is added before each test and
        // removed after it.
        ThirdLoginResultNotifier.getInstance().addListener(listener);
    }

    @After
    public void stopListening() {
        ThirdLoginResultNotifier.getInstance().removeListener(listener);
    }

    @Test
    public void backFromLoginPageReportsCancel() {
        BaiduLoginActivity activity = Robolectric.buildActivity(BaiduLoginActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.sapi_webview) instanceof SapiWebView);

        // Backing out reports one result, (2015, 0), and closes the page.
        activity.onBackPressed();
        assertEquals(1, results.size());
        assertEquals(2015, results.get(0)[0]);
        assertEquals(0, results.get(0)[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindOutcomesAreReportedUnderBindCode() {
        // The bind page is given a next URL through its NEXT_URL extra.
        Intent intent = new Intent().putExtra(BaiduPassBindActivity.NEXT_URL, "https://bind.example/next");
        BaiduPassBindActivity activity = Robolectric.buildActivity(BaiduPassBindActivity.class, intent).setup().get();
        // authorizationListener is reached directly as a field, without driving the web view.
        activity.authorizationListener.onSuccess();
        assertEquals(2016, results.get(0)[0]);
        assertEquals(-1, results.get(0)[1]);
        // Success also shows the psdk_login_success toast.
        assertEquals(activity.getString(R.string.psdk_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The failure arrives after the success, so its pair is at index 1; only its result code,
        // 111, is checked.
        activity.authorizationListener.onFailed(7, "denied");
        assertEquals(111, results.get(1)[1]);
        assertEquals(activity.getString(R.string.psdk_login_failure), ShadowToast.getTextOfLatestToast());
    }
}
