/*
 * Talks to the history service. It fetches offline messages on a background thread and hands them
 * to WowManager for dispatch. It also reports viewed positions per session for private and group
 * chats, each call carrying the user's auth cookie.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.http.HistoryServiceImple;

import java.util.Map;

public class IMHttpHelper {

    private static final String TAG = "IMHttpHelper";

    public static void fetchOfflineMessages(final Business business) {

        // Without an auth cookie no thread is started and nothing is fetched.
        if (TextUtils.isEmpty(UserInfoUtils.getAuthCookie())) {

            AppLog.errorTagged(TAG, "AuthCookie is empty during fetchOfflineMessages");
            return;
        }

        // Each call starts a new thread; the dispatch to WowManager happens on that thread, not on
        // the caller's.
        new Thread() {

            @Override
            public void run() {

                AppLog.infoTagged(TAG, "fetchOfflineMessages: " + business.toString());

                String uid = String.valueOf(UserInfoUtils.getUid());
                HttpResult<OfflineMessage> result = HistoryServiceImple.getInstance().getOfflineMessage(UserInfoUtils.getAuthCookie(), null, business);

                // Only a successful result with a body is dispatched; any other outcome is just
                // logged.
                if (result != null && result.isSuccess() && result.getBody() != null) {

                    //分发离线消息
                    WowManager.dispatchOfflineMessage(uid, result.getBody());
                } else {

                    AppLog.errorTagged(TAG, "fetchOfflineMessages failed.");
                }
            }
        }.start();
    }

    public static void updatePrivateViewId(Map<Long, Long> privateViewIds) {

        // Null or empty maps send no request; otherwise the request runs on the caller's thread.
        if (privateViewIds == null || privateViewIds.size() == 0) {

            return;
        }

        HttpResult httpResult = HistoryServiceImple.getInstance().setPrivateViewed(UserInfoUtils.getAuthCookie(), privateViewIds);

        if (!httpResult.isSuccess()) {

            AppLog.errorTagged(TAG, "updatePrivateViewId failed.");
        }
    }

    public static void updateGroupViewId(Map<Long, Long> groupViewIds) {

        if (groupViewIds == null || groupViewIds.size() == 0) {

            return;
        }

        HttpResult httpResult = HistoryServiceImple.getInstance().setGroupViewed(UserInfoUtils.getAuthCookie(), groupViewIds);

        if (!httpResult.isSuccess()) {

            AppLog.errorTagged(TAG, "updateGroupViewId failed.");
        }
    }
}
