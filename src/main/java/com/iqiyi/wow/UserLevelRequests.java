/*
 * Sends user-level requests through UserLevelApi; each request is subscribed with a plain
 * BaseEventSubscriber, which handles the result.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.datasource.network.reqapi.UserLevelApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class UserLevelRequests {

    public static void fetchUserLevelConfig2() {
        NetworkApi.asyncServiceOf(UserLevelApi.class)
                .fetchUserLevelConfig().subscribe(new BaseEventSubscriber());
    }

    public static void fetchUserLevel2(String id) {
        NetworkApi.asyncServiceOf(UserLevelApi.class)
                .fetchUserLevel(id).subscribe(new BaseEventSubscriber());
    }

    /**
     * Reports an action with a fixed score of 0; reportUserActionWithValue sends the caller's
     * score instead.
     */
    public static void reportUserAction2(String uid, int action_prize_create) {
        NetworkApi.asyncServiceOf(UserLevelApi.class)
                .reportUserAction(uid, action_prize_create, 0L).subscribe(new BaseEventSubscriber());
    }
    public static void reportUserActionWithValue(String uid, int action_type, long score) {
        NetworkApi.asyncServiceOf(UserLevelApi.class)
                .reportUserAction(uid, action_type, score).subscribe(new BaseEventSubscriber());
    }

    /**
     * 获取当前用户等级信息
     */
    public static void fetchCurrentUserLevel() {
        // Uses the user id from PassportUtil; a null or empty id skips the request entirely.
        String userId = PassportUtil.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            fetchUserLevel2(userId);
        }
    }

}
