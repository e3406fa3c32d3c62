/*
 * Hands ThirdPartyAuth's login listener and auth callback made-up platform results, then checks
 * the calling activity and the signed-in user. setUp installs the served app and quiet pingbacks.
 * tearDown restores them in reverse order and clears the current user, so a sign-in does not carry
 * into the next test. The sign-in tests poll up to 300 rounds of 50 ms, about 15 s. Each round
 * sleeps and then idles the main looper, until the expected outcome shows.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.utils.LastLoginRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A platform's sign-in result signs in on the stand-in passport server; a cancel falls back to the account screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthTest {
    private ServedApp served;
    private QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        PsdkAccountManager.setCurrentUser(new UserInfo());
        served.restore();
    }

    @Test
    public void aPlatformAccountSignsInAndClosesTheScreen() throws Exception {
        BaseLoginActivity activity = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
        HashMap<String, Object> result = new HashMap<>();
        // The unionid differs on each run because it takes System.nanoTime.
        result.put("unionid", "qq-" + System.nanoTime());
        result.put("token", "token-1");
        result.put("nickname", "Ann");
        result.put("headimgurl", "");
        // Login way 4 with a QQ result. The same number is expected back later from
        // LastLoginRecorder.getLastLoginWay as the string "4".
        ThirdPartyAuth.getInstance().createLoginListener(4, new SoftReference<android.app.Activity>(activity), false, false, null)
                .onSuccess("qq", result);
        // Stops early once the activity is finishing. If it never finishes, the loop ends after
        // 300 rounds and the assertion below fails.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertTrue(PsdkAccountManager.isLogin());
        assertEquals("4", LastLoginRecorder.getLastLoginWay());
    }

    @Test
    public void aPlatformSignInFromAnotherScreenSignsInAndRecordsTheWay() throws Exception {
        // A plain Activity stands in for a screen that is not the login screen. The sign-in must
        // still complete.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HashMap<String, Object> result = new HashMap<>();
        result.put("unionid", "wx-" + System.nanoTime());
        result.put("token", "token-1");
        result.put("nickname", "Ann");
        result.put("headimgurl", "");
        ThirdPartyAuth.getInstance().createLoginListener(29, new SoftReference<android.app.Activity>(activity), false, false, null)
                .onSuccess("wx", result);
        // This test waits for way 29 to be recorded, since the plain activity's finishing is not
        // what it checks.
        for (int i = 0; i < 300 && !"29".equals(LastLoginRecorder.getLastLoginWay()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the way is recorded, so work queued behind it runs before isLogin is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PsdkAccountManager.isLogin());
        assertEquals("29", LastLoginRecorder.getLastLoginWay());
    }

    @Test
    public void aCancelledSignInOpensTheAccountScreenAsAFallback() {
        BaseLoginActivity activity = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
        // onCancel is called straight away, with no server round trip, so no polling is needed.
        ThirdPartyAuth.getInstance().createAuthCallback(29, new SoftReference<android.app.Activity>(activity), false, null).onCancel();

        // Cancelling on a BaseLoginActivity must start PhoneAccountActivity with rseat wechatfail
        // and finish the login screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wechatfail", next.getStringExtra("rseat"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSignInFromAnotherScreenLeavesThatScreenAlone() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A failure reported to a plain Activity must leave it running.
        ThirdPartyAuth.getInstance().createAuthCallback(29, new SoftReference<android.app.Activity>(activity), false, null).onLoginFailed("refused");

        assertFalse(activity.isFinishing());
    }
}
