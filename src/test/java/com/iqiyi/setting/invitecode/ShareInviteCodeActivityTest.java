/*
 * Opens ShareInviteCodeActivity for a newly signed-in user and follows its two states. With no
 * code, only the create button shows. After a click, the code, its description and the buttons for
 * a created code appear. The page loads over the network from the server StandInServer points the
 * app at, so each step polls with waitFor until the view it needs becomes visible.
 */
package com.iqiyi.setting.invitecode;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.setting.R;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.PluginProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite-code page of a signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set by reflection because the application's context field is private and static.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        Utils.init(app);
        StandInServer.shared().pointAppAt(app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        // The nanoTime suffix gives each run a user with no invite code yet on the shared server,
        // which the first assertions depend on.
        response.setUserId("share-" + System.nanoTime());
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    @After
    public void tearDown() {
        // Leaves no signed-in user behind for later tests in the same process.
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
    }

    /**
     * Checks the condition every 20 ms for up to ten seconds, running the main looper between
     * checks so results posted to the main thread reach the views. It returns quietly on timeout,
     * so callers assert the state again afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aUserWithoutACodeCreatesOneAndGetsTheCopyAndShareButtons() throws Exception {
        ShareInviteCodeActivity activity = Robolectric.buildActivity(ShareInviteCodeActivity.class).setup().get();
        final TextView opt = activity.findViewById(R.id.opt_btn);
        waitFor(() -> opt.getVisibility() == View.VISIBLE);
        // Without a code, the button carries the create label and the share block stays hidden.
        assertEquals("点击创建", opt.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.share_content).getVisibility());

        // The click sends the create request; the button set switches only when the answer
        // arrives, hence the second wait.
        opt.performClick();
        final View created = activity.findViewById(R.id.created_opt_btn);
        waitFor(() -> created.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, created.getVisibility());
        assertEquals(View.GONE, opt.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_content).getVisibility());
        String code = ((TextView) activity.findViewById(R.id.code_text)).getText().toString();
        // The page shows the newly created six-character code, and its description opens with the
        // expiry wording.
        assertEquals(6, code.length());
        assertTrue(((TextView) activity.findViewById(R.id.desc_text)).getText().toString().startsWith("此邀请码将于"));
    }
}
