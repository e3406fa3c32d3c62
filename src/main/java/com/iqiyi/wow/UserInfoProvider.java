/*
 * Stores and restores the passport user through a UserStore built from the given context. Reads
 * return the full stored record only for a logged-in user; otherwise only a few display fields are
 * carried over. Writes always run as tasks on AsyncTaskExecutor.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;

public class UserInfoProvider implements UserInfoSource {

    /**
     * Created once in the constructor; both reads and writes go through it.
     */
    private UserStore userStore;

    public UserInfoProvider(Context context) {
        userStore = new UserStore(context);
    }

    @Override
    public UserInfo getUserInfo() {
        // UserStore.load must not return null; the status check below dereferences it.
        UserInfo storedUserInfo = userStore.load();
        if (storedUserInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            if (storedUserInfo.getLoginResponse() != null) {
                // A logged-in user's auth is refreshed from the login response cookie, mutating
                // the stored object before it is returned; with no login response the old auth is
                // kept.
                storedUserInfo.setAuth(storedUserInfo.getLoginResponse().cookie_qencry);
            }
            return storedUserInfo;
        } else {
            // For any other status a fresh UserInfo is returned, keeping only account, last icon
            // and area code, so every other stored field is dropped.
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(storedUserInfo.getUserAccount());
            userInfo.setLastIcon(storedUserInfo.getLastIcon());
            userInfo.setAreaCode(storedUserInfo.getAreaCode());
            return userInfo;
        }
    }

    @Override
    public void setUserInfo(final UserInfo userInfo) {
        // Threads without a Looper hand the save to the main thread; threads with one call it
        // directly.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    saveUserInfo(userInfo);
                }
            });
        } else {
            saveUserInfo(userInfo);
        }
    }

    private void saveUserInfo(final UserInfo userInfo) {
        // The store write runs inside a queued task submitted to AsyncTaskExecutor, so it does not
        // block the calling thread.
        QueuedTask task = new QueuedTask(null) {
            @Override
            protected void execute() {
                userStore.save(userInfo);
            }
        };
        AsyncTaskExecutor.submit(task);
    }
}
