package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the signed-in user: from its creation until stopTracking(), it hears of each change of
 * the passport's current user (PsdkAccountManager.setCurrentUser).
 */
public abstract class UserTracker {
    private static final List<UserTracker> TRACKERS = new CopyOnWriteArrayList<>();

    public UserTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentUserChanged(UserInfo currentUser, UserInfo oldUser);

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    /** Tells every live tracker that the current user changed. */
    public static void notifyUserChanged(UserInfo currentUser, UserInfo oldUser) {
        for (UserTracker tracker : TRACKERS) {
            tracker.onCurrentUserChanged(currentUser, oldUser);
        }
    }
}
