/*
 * Runs PassportTestActivity against StandInServer. Before it does, the application is written by
 * reflection into the App class's static sContext field and given to the server. One test shows
 * that a session the server accepts raises no dialog and can be signed out from the grid. The
 * other shows that a session the server does not hold brings up a sign-in-again alert. Each test
 * starts and ends with an empty UserInfo as the current user, so no session carries over. The idle
 * helper alternates short sleeps with draining the main looper, which gives asynchronous server
 * work time to post its results.
 */
package org.velreren.android.video.ui.account;

import android.app.Application;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.psdk.exui.R;

import org.json.JSONObject;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The passport test page, against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class PassportTestActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK code reads the application from this static field, so it is set before the
        // server is pointed at the app or any page is opened.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @After
    public void signOut() {
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @Test
    public void aLiveSessionIsCheckedAndSignOutFollowsOnTheButton() throws Exception {
        // Uses the sign-in helper of MultiEditInfoActivityTest to make a session the server knows
        // before the page opens.
        MultiEditInfoActivityTest.signInWithQq();

        PassportTestActivity activity = Robolectric.buildActivity(PassportTestActivity.class).setup().get();
        Button login = activity.findViewById(R.id.bt_login);
        assertEquals("查看用户信息", login.getText().toString());
        // 100 rounds of 10 ms, about one second plus looper time, let the startup session check
        // finish; no dialog afterwards means the server accepted the session.
        idle(100);
        assertNull(ShadowDialog.getLatestDialog());

        GridView grid = activity.findViewById(R.id.gv_main);
        // Grid position 4 is the sign-out item: after the click the user is no longer logged in
        // and the button text changes.
        grid.performItemClick(null, 4, 4);
        assertFalse(PsdkAccountManager.isLogin());
        assertEquals("未登录", login.getText().toString());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheReloginGuide() throws Exception {
        // Logs in locally with an authcookie that the server does not hold, so the session check
        // made at startup fails.
        LoginManager.getInstance().login(new JSONObject("{\"authcookie\":\"gone\",\"userinfo\":{\"uid\":\"1\"}}"));

        Robolectric.buildActivity(PassportTestActivity.class).setup();
        // Waits up to 500 rounds, about five seconds plus looper time, and stops as soon as any
        // dialog has been shown.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            idle(1);
        }
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertEquals("登录已失效，请重新登录", shadowOf(guide).getMessage().toString());
    }

    /**
     * Each round sleeps 10 ms and then runs every task queued on the main looper at that moment.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
