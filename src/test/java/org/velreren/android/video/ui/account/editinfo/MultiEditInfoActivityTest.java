/*
 * Tests MultiEditInfoActivity, the nickname page, with passport requests answered by
 * StandInServer. setUp fills the static app context by reflection, points the app at the server,
 * resets the current user and starts Fresco. signOut clears the user after each test so no session
 * carries over. signInWithQq is public and is reused by other test classes to get a real server
 * session and log it in before opening pages that need a signed-in user.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.iqiyi.editinfo.ui.MultiEditInfoNameIconUI;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.base.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nickname page, against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
public class MultiEditInfoActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // sContext is a private static field, so it is set through reflection with a null target
        // to make it hold the Robolectric application.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // Gives the application a native library directory that exists in the test JVM before
        // Fresco is started.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
    }

    @After
    public void signOut() {
        // Replaces the user with an empty UserInfo so a session made by one test is not seen by
        // the next.
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }

    @Test
    public void savedNicknameReachesTheServerAndTheUser() throws Exception {
        signInWithQq();
        MultiEditInfoActivity activity = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        EditText nickname = activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_nickname);
        // A fresh session from the server comes with a generated nickname starting with "user",
        // and the field is filled from it.
        assertTrue(nickname.getText().toString().startsWith("user"));

        nickname.setText("wow fan");
        activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_save).performClick();
        // Polls for up to 1500 rounds of a 10 ms sleep plus a main looper idle, about 15 seconds
        // at most. The sleep gives the request thread time to answer, and the idle runs the
        // callbacks it posted to the main thread. The loop ends early once the page finishes.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        // The new name must reach the in-memory current user's login response, not only the
        // server.
        assertEquals("wow fan", PsdkAccountManager.getCurrentUser().getLoginResponse().uname);
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        MultiEditInfoActivity activity = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_nickname)).setText("  ");
        activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_save).performClick();

        assertEquals(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_multieditinfo_nickname_empty),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyWhenTheNicknameChanged() {
        MultiEditInfoActivity activity = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_nickname)).setText("changed");
        // onKeyDown is called directly with a back key event; the changed nickname makes it show a
        // confirm dialog instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // The second activity is left untouched. Its current fragment is MultiEditInfoNameIconUI,
        // and back finishes it without asking.
        MultiEditInfoActivity unchanged = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        assertTrue(unchanged.currentFragment instanceof MultiEditInfoNameIconUI);
        unchanged.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(unchanged.isFinishing());
    }

    /** A session on the server, as the QQ sign-in makes it. */
    public static void signInWithQq() throws Exception {
        // Type "11", an access token and a uid made unique with nanoTime, so each call creates a
        // new third-party identity on the server.
        Map<String, String> token = new HashMap<>();
        token.put("type", "11");
        token.put("uid", "openid-" + System.nanoTime());
        token.put("access_token", "token");
        // A one-element array lets the anonymous callback hand the session back, since a captured
        // local variable cannot be reassigned.
        final JSONObject[] session = new JSONObject[1];
        PassportApi.request("/apis/login/third_login.action", token, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                session[0] = data;
            }

            // A failure leaves session[0] null. The wait below then runs all 1500 rounds, and
            // assertNotNull fails the test.
            @Override
            public void onFailure(String code) {
            }
        });
        for (int i = 0; i < 1500 && session[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(session[0]);
        // Logging in with the returned JSON makes this session the current user that later pages
        // read.
        LoginManager.getInstance().login(session[0]);
    }
}
