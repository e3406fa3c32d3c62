/*
 * Registers the passport modules on a ServedApp before each test and checks that UserModule
 * follows the passport login state. After a LoginManager login with the served account, it reports
 * that user's uid and authcookie; after a passport logout it reports no login and an empty uid.
 * tearDown removes the passport registration from both registries and then restores the served
 * app.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.psdk.base.login.LoginManager;
import com.iqiyi.wow.ServedApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.ModuleRegisterpassport;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The React Native user module reads the signed-in user through the passport module that the start registers. */
@RunWith(RobolectricTestRunner.class)
public class UserModulePassportTest {
    /**
     * Its app backs each test, and its restore undoes what install set up.
     */
    private ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        ModuleRegisterpassport.registerModules(served.app);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the registration from both registries so the next setUp registers again from
        // scratch.
        unregister("passport");
        ModuleCenter.getInstance().unregisterModule("passport");
        served.restore();
    }

    @Test
    public void theSignedInUserIsSeenAndSigningOutEndsIt() throws Exception {
        UserModule module = new UserModule(new ReactApplicationContext(served.app));
        assertFalse(module.isLogin());
        // The v2 ModuleManager lookup confirms that the registration exposes the passport API.
        assertNotNull(org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class));

        JSONObject session = served.account();
        LoginManager.getInstance().login(session);
        assertTrue(module.isLogin());
        // The uid comes from the session's nested userinfo object, and the authcookie from the
        // session's top level.
        assertEquals(session.getJSONObject("userinfo").getString("uid"), module.getUserId());
        assertEquals(session.getString("authcookie"), module.getAuthcookie());

        PassportModule.get().logout(false);
        assertFalse(module.isLogin());
        // After logout the user id is an empty string, not null.
        assertEquals("", module.getUserId());
    }

    /**
     * Removes the named entry from ModuleManager's private mModules map by reflection; it throws
     * if the field is absent.
     */
    static void unregister(String name) throws Exception {
        Field field = ModuleManager.class.getDeclaredField("mModules");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(ModuleManager.getInstance())).remove(name);
    }
}
