package com.iqiyi.psdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

/**
 * The signed-in user of this device, kept in the passport's preferences so that it outlives the
 * process. Signed in means a LOGIN status with the server's login response.
 */
public class PsdkAccountManager {
    private static final String PREFS = "com.iqiyi.passportsdk.SharedPreferences";
    /** Where the passport keeps its user; NewsAppUserCache reads it from the same place. */
    private static final String KEY_USER = "com.iqiyi.passportsdk.CachedUser";
    private static final Gson GSON = new Gson();

    private static UserInfo currentUser;

    public static synchronized UserInfo getCurrentUser() {
        if (currentUser == null) {
            currentUser = load();
        }
        return currentUser;
    }

    public static synchronized void setCurrentUser(UserInfo user) {
        UserInfo old = currentUser;
        currentUser = user != null ? user : new UserInfo();
        prefs().edit().putString(KEY_USER, GSON.toJson(currentUser)).apply();
        UserTracker.notifyUserChanged(currentUser, old);
    }

    public static boolean isLogin() {
        UserInfo user = getCurrentUser();
        return user.getUserStatus() == UserInfo.USER_STATUS.LOGIN && user.getLoginResponse() != null;
    }

    private static UserInfo load() {
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            try {
                UserInfo user = GSON.fromJson(json, UserInfo.class);
                if (user != null) {
                    return user;
                }
            } catch (JsonParseException e) {
                // a stored user that no longer reads is dropped
            }
        }
        return new UserInfo();
    }

    private static SharedPreferences prefs() {
        return LoginResultHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
