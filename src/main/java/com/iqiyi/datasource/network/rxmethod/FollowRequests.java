package com.iqiyi.datasource.network.rxmethod;

import com.iqiyi.wow.UserFollowHelper;

/**
 * Follow and unfollow of a user by the signed-in user; the answer (FollowEvent, FollowStateEvent)
 * comes back on the event bus tagged with the source type.
 */
public class FollowRequests {
    public static void follow(int sourceType, long userId) {
        UserFollowHelper.followUser2(sourceType, userId);
    }

    public static void unfollow(int sourceType, long userId) {
        UserFollowHelper.unfollowUser2(sourceType, userId);
    }
}
