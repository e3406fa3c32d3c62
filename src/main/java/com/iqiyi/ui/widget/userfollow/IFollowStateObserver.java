/*
 * Contract for views told of follow-state changes, tied to one user id.
 */
package com.iqiyi.ui.widget.userfollow;

public interface IFollowStateObserver {
    void onFollowStateChanged(@FollowState int state);

    String getUserId();

    @interface FollowState {
        int UNFOLLOW = 0;
        int FOLLOWED = 1;
    }
}
