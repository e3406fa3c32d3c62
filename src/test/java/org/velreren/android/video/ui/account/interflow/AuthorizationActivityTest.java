/*
 * Tests AuthorizationActivity, which reads an AuthorizationCall from LOGIN_CALL_KEY and branches
 * on its action. With 3 it answers a partner app by starting InterflowActivity with an
 * InterflowObj whose token is encoded with the "key" extra. With 4 it returns an access token as
 * the activity result, with 2 it shows a new-device page from PendingDeviceHolder, and with no
 * call it finishes. Requests go to StandInServer. setUp and tearDown reset the static app context,
 * the current user and the pending device, so no state leaks between tests. idle lets network
 * answers reach the page.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iqiyi.passportsdk.callback.RequestCallback;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.interflow.util.InterflowKeyHelper;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginData;
import com.iqiyi.passportsdk.mdevice.PendingDeviceHolder;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.exui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivityTest;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The authorization page against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static context is set before Fresco and the server are set up.
        setAppContext(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        StandInServer.shared().pointAppAt(app);
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @After
    public void tearDown() throws Exception {
        // Clears the pending device, the user and the static context, undoing setUp and anything a
        // test registered.
        PendingDeviceHolder.getInstance().setDeviceInfo(null);
        PsdkAccountManager.setCurrentUser(new UserInfo());
        setAppContext(null);
    }

    @Test
    public void aPartnerAppIsSignedInAsTheUserWhenOkIsTapped() throws Exception {
        MultiEditInfoActivityTest.signInWithQq();
        String uid = PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId();
        // A freshly generated key, as a partner app would send it; the token in the answer can
        // only be read with it.
        long key = InterflowKeyHelper.generateKey();
        // This test app's own package stands in as the partner, so the name shown is this app's
        // label.
        AuthorizationActivity activity = open(call(3, app.getPackageName()), key);
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                ((TextView) activity.findViewById(R.id.tv_authorization_name)).getText().toString());

        activity.findViewById(R.id.tv_authorization_ok).performClick();
        Intent answer = null;
        // Polls for up to 500 rounds of about 10 ms each, stopping at the first activity the page
        // starts.
        for (int i = 0; i < 500 && (answer = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            idle();
        }
        assertEquals(InterflowActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The token is decoded with the same key that was passed to open.
        String token = InterflowKeyHelper.parseToken(((InterflowObj) answer.getSerializableExtra("EXTRA_INTERFLOW_OBJ")).interflowToken, key);

        // the partner's side signs in with it once
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // The callback stores "ok", the failure code or "network" in result[0], and the waits
        // below end as soon as it is set.
        final String[] result = new String[1];
        RequestCallback keep = new RequestCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String code, String msg) {
                result[0] = code;
            }

            @Override
            public void onNetworkError() {
                result[0] = "network";
            }
        };
        // The user was cleared just before, so success here means the token alone restores the
        // same account.
        InterflowApi.loginByToken(token, keep);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle();
        }
        assertEquals("ok", result[0]);
        assertEquals(uid, PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId());
        // result[0] is cleared so the next wait ends only on the second call's answer.
        result[0] = null;
        InterflowApi.loginByToken(token, keep);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle();
        }
        // The token works only once: a second login with it fails with code P00502.
        assertEquals("P00502", result[0]);
    }

    @Test
    public void cancelAnswersThePartnerWithoutAToken() {
        // Cancel sends back an InterflowObj with a null token, so the key plays no part here.
        AuthorizationActivity activity = open(call(3, app.getPackageName()), 7);
        activity.findViewById(R.id.tv_authorization_cancel).performClick();

        // The answer is started synchronously on the click, so no polling is needed.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertNull(((InterflowObj) answer.getSerializableExtra("EXTRA_INTERFLOW_OBJ")).interflowToken);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLotteryGetsAnAccessTokenThatIsKeptUntilItExpires() throws Exception {
        MultiEditInfoActivityTest.signInWithQq();
        // With no data and a title set, the page shows that title instead of an app label.
        AuthorizationCall lottery = call(4, null);
        lottery.title = "Lottery";
        AuthorizationActivity activity = open(lottery, 0);
        assertEquals("Lottery", ((TextView) activity.findViewById(R.id.tv_authorization_name)).getText().toString());

        String first = tokenOf(activity);
        assertNotNull(first);
        // within its lifetime the kept token is handed out again without asking the server
        assertEquals(first, tokenOf(open(lottery, 0)));
        // once it expired, the refresh token gets a new one
        app.getSharedPreferences("com.iqiyi.passportsdk.SharedPreferences", 0).edit().putLong("passport_save_time", 1).commit();
        String renewed = tokenOf(open(lottery, 0));
        assertNotNull(renewed);
        assertNotEquals(first, renewed);
    }

    @Test
    public void aNewDeviceShowsItsTypeOnceAndItsTipClosesThePage() {
        LoginData.DeviceInfo tv = new LoginData.DeviceInfo();
        tv.deviceType = 2;
        PendingDeviceHolder.getInstance().setDeviceInfo(tv);
        AuthorizationCall newDevice = call(2, null);
        newDevice.msg = "Signed in on too many devices";
        // Opening the page takes the pending device info, so a later page cannot show it again.
        AuthorizationActivity activity = open(newDevice, 0);
        // the device info serves one page only
        assertNull(PendingDeviceHolder.getInstance().getDeviceInfo());
        // The name shown is the fixed new-device string, not taken from the call's msg.
        assertEquals(activity.getString(R.string.psdk_login_authorization_newdevice),
                ((TextView) activity.findViewById(R.id.tv_authorization_name)).getText().toString());

        // Dismissing the tip dialog and draining the looper finishes the page.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingCallClosesThePage() {
        // Without an intent there is no call under LOGIN_CALL_KEY, and the page finishes during
        // setup.
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps OK, waits up to about 5 seconds for the page to finish, and returns the "token" from
     * the RESULT_OK result intent.
     */
    private String tokenOf(AuthorizationActivity activity) {
        activity.findViewById(R.id.tv_authorization_ok).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("token");
    }

    /**
     * Builds an AuthorizationCall with only the action and data set; tests fill in title or msg
     * where they need them.
     */
    private static AuthorizationCall call(int action, String data) {
        AuthorizationCall call = new AuthorizationCall();
        call.action = action;
        call.data = data;
        return call;
    }

    /**
     * The key goes in as a long extra named "key", which the page uses when encoding a partner
     * answer.
     */
    private AuthorizationActivity open(AuthorizationCall call, long key) {
        Intent intent = new Intent(app, AuthorizationActivity.class)
                .putExtra(AuthorizationActivity.LOGIN_CALL_KEY, call).putExtra("key", key);
        return Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
    }

    /**
     * Sleeps 10 ms so the request thread can answer, then runs whatever it posted to the main
     * looper. An interrupt is recorded again instead of being swallowed.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the static sContext through reflection; passing null clears it.
     */
    private static void setAppContext(Application context) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, context);
    }
}
