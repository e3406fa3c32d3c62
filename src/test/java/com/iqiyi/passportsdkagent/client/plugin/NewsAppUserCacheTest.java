/*
 * Checks that NewsAppUserCache loads the user held as current by the passport account manager, and
 * that saving an empty UserInfo leaves a later, fresh cache with no login response.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NewsAppUserCacheTest {

    @Test
    public void cacheReadsTheUserThePassportKeptAndForgetsItOnLogout() {
        UserInfo user = new UserInfo();
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("2024");
        response.uname = "kept";
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // After init, load reads back this user that was set as current.
        PsdkAccountManager.setCurrentUser(user);

        NewsAppUserCache cache = new NewsAppUserCache();
        cache.init(RuntimeEnvironment.getApplication());
        assertEquals("2024", cache.load().getLoginResponse().getUserId());

        // Saving a UserInfo with no login response is then seen by a second, newly created cache,
        // so the change is not held only inside the first instance.
        cache.save(new UserInfo());
        NewsAppUserCache fresh = new NewsAppUserCache();
        fresh.init(RuntimeEnvironment.getApplication());
        assertNull(fresh.load().getLoginResponse());
    }
}
