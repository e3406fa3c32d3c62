/*
 * Requests details for several groups in one HTTP call through the group sender configured in
 * WowManager. When no sender is available, the callback gets a failure posted to the main looper.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHttpHelper {

    private static final String TAG = "GroupHttpHelper";

    /**
     * Always posts to the main thread: non-null data goes to onSuccess, and null goes to onFailure
     * with a null message. A null callback posts nothing.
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

    /**
     * 批量获取群的详情
     */
    public static void fetchBatchGroupInfo(final List<Long> groupIdList, final CallbackHolder.Callback2<Map<Long, GroupEntity>> callback) {

        HttpRequestSender groupSender = WowManager.getConfig().getGroupSender().getSender();

        if (null == groupSender) {

            AppLog.errorTagged(TAG, "getBatchGroupDetailInfo httpProxy null");
            // A missing sender is reported through the callback rather than thrown, so callers
            // such as refreshGroupSession still notify their listeners.
            notifyCallback(AppContexts.getContext(), callback, null);
            return;
        }

        // Joins ids with commas, for example [3, 8, 12] becomes "3,8,12"; the list must be
        // non-empty because element 0 is read unconditionally.
        String groupIds = String.valueOf(groupIdList.get(0));
        for (int i = 1; i < groupIdList.size(); i++) {

            groupIds += "," + String.valueOf(groupIdList.get(i));
        }

        HttpRequest httpRequest = HttpRequest.create();
        Map<String, String> params = new HashMap<>();
        params.put("groupIds", groupIds);
        httpRequest.setParams(params);
        httpRequest.send(groupSender, new RequestPayload<Map<Long, GroupEntity>>() {
        });
    }
}
