/*
 * Checks that PassportProvider answers with the user held by the module registered as "passport"
 * in the ModuleManager. The test module returns its user only for the passport module's action 101
 * and returns null for any other query. The provider therefore gets a non-null user only by
 * sending exactly that query through the manager.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PassportProviderTest {

    /** Answers the current-user query (action 101) of the passport module with the user it holds. */
    static class PassportModule extends BaseCommunication<ModuleBean> {
        /**
         * This same instance is returned to callers, so the account set on it before registration
         * shows up in the answer.
         */
        final UserInfo user = new UserInfo();

        @Override
        public String getModuleName() {
            return "passport";
        }

        @Override
        public <V> V getDataFromModule(ModuleBean data) {
            // Both the module id and the action must match. Anything else is answered with null.
            boolean currentUser = data.getModule() == PassportExBean.MODULE_PASSPORT && data.getAction() == 101;
            return currentUser ? (V) user : null;
        }

        /**
         * Sends are ignored; only the query path is exercised.
         */
        @Override
        public <V> void sendDataToModule(ModuleBean data, Callback<V> callback) {
        }
    }

    @Test
    public void servesThePassportModulesUserToOtherProcesses() {
        PassportModule passport = new PassportModule();
        passport.user.setUserAccount("alice");
        // Registered under the same name the module reports, which is how the provider finds it
        // through the manager.
        ModuleManager.getInstance().registerModule("passport", passport);

        UserInfo user = PassportProvider.getUserInfo(RuntimeEnvironment.getApplication());

        assertEquals("alice", user.getUserAccount());
    }
}
