/*
 * Checks that OK on AuthorizationActivity for action 1 goes through the modules registered by
 * ModuleRegisterpassport and ends signed in as the same user. setUp installs a ServedApp and
 * registers the modules. tearDown removes both module names, clears the user and restores the
 * ServedApp, so later tests see no registered modules. The sign-in helper from
 * MultiEditInfoActivityTest gives a server session first, so the user id before and after can be
 * compared.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivityTest;
import org.velreren.video.module.ModuleRegisterpassport;
import org.velreren.video.module.v2.internal.ModuleCenter;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OK on the authorization page goes through the registered passport_extra module: a one-time token (219) signs in (216). */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationExtraModuleTest {
    private ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        // The modules are registered before the page opens, because OK on it reaches the
        // passport_extra module.
        ModuleRegisterpassport.registerModules(served.app);
    }

    @After
    public void tearDown() throws Exception {
        unregisterPassportModules();
        PsdkAccountManager.setCurrentUser(new UserInfo());
        served.restore();
    }

    @Test
    public void okSignsInWithTheTokenThatTheExtraModuleGives() throws Exception {
        MultiEditInfoActivityTest.signInWithQq();
        String uid = PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId();
        AuthorizationCall call = new AuthorizationCall();
        call.action = 1;
        // No "key" extra is given; for action 1 the outcome comes back as the activity result, not
        // as a started activity.
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class,
                new Intent(served.app, AuthorizationActivity.class).putExtra(AuthorizationActivity.LOGIN_CALL_KEY, call)).setup().get();

        activity.findViewById(R.id.tv_authorization_ok).performClick();
        // Polls for about 15 seconds at most, with a sleep for the module's requests and an idle
        // to deliver their callbacks.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The same uid shows that the token from the extra module signed back in to the account
        // that was signed in before.
        assertEquals(uid, PsdkAccountManager.getCurrentUser().getLoginResponse().getUserId());
    }

    /** Undoes ModuleRegisterpassport.registerModules. */
    public static void unregisterPassportModules() throws Exception {
        // Each name is removed in two places: from ModuleManager's private mModules map, reached
        // by reflection, and from ModuleCenter through unregisterModule.
        for (String name : new String[]{"passport", "passport_extra"}) {
            Field field = org.velreren.video.module.icommunication.ModuleManager.class.getDeclaredField("mModules");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(org.velreren.video.module.icommunication.ModuleManager.getInstance())).remove(name);
            ModuleCenter.getInstance().unregisterModule(name);
        }
    }
}
