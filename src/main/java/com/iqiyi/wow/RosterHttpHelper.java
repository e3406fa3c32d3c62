/*
 * Fetches a user's account by uid through the roster sender configured in WowManager. It also
 * checks the local roster table for accounts missing an icon or nickname, triggering a fetch for
 * those and reporting them as incomplete.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RosterHttpHelper {

    private static final String TAG = "RosterHttpHelper";

    public static void fetchAndUpdateAccount(final Context context, final long uid, final CallbackHolder.Callback2 callback) {

        // Both the sender holder and its sender are checked; if either is missing, a failure is
        // posted to the callback on the main thread.
        if (WowManager.getConfig().getRosterSender() == null || WowManager.getConfig().getRosterSender().getSender() == null) {

            AppLog.errorTagged(TAG, "fetchAndUpdateAccount httpProxy null");
            notifyCallback(context, callback, null);
            return;
        }

        HttpRequestSender sender = WowManager.getConfig().getRosterSender().getSender();

        HttpRequest httpRequest = HttpRequest.create();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        httpRequest.setParams(params);
        httpRequest.send(sender, new RequestPayload<AccountEntity>() {
        });
    }

    /**
     * Same delivery rule as the group helper: non-null data goes to onSuccess, null to onFailure,
     * and with no callback nothing is posted.
     */
    private static void notifyCallback(final Context context, final CallbackHolder.Callback2 callback, final Object data) {

        if (callback != null) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (data != null) {
                        callback.onSuccess(context, data);
                    } else {
                        callback.onFailure(context, null);
                    }
                }
            });
        }
    }

    public static boolean hasCompleteAccount(long uid) {

        AccountEntity entity = DaoHolder.rosterDao.getAccount(uid);

        // A missing account, or one lacking an icon or nickname, counts as incomplete.
        if (entity == null || TextUtils.isEmpty(entity.getIcon()) || TextUtils.isEmpty(entity.getNickName())) { //该人的信息不全

            // Passing a null callback makes the fetch fire-and-forget, and false is returned
            // without waiting for it.
            fetchAndUpdateAccount(AppContexts.getContext(), uid, null);
            return false;
        }

        return true;
    }
}
