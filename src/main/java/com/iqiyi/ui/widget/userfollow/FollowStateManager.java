/*
 * Routes the results of follow and unfollow requests, which arrive as bus events on the main
 * thread, to at most one observer per source type. The manager is one shared instance. The first
 * registration subscribes it to the default bus, and it stays subscribed even after every observer
 * is removed. Each event's task id picks the observer, which is told only when the user id it
 * reports matches the event's.
 */
package com.iqiyi.ui.widget.userfollow;

import android.util.SparseArray;

import com.iqiyi.wow.FollowEvent;
import com.iqiyi.wow.FollowStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.FollowBean;
import venus.FollowEntity;

/**
 * Hands the answers of follow requests to the view that shows that user's follow state: one
 * observer per source type (the tag the requests carry), told when the answer is for its user.
 */
public class FollowStateManager {
    private static final FollowStateManager INSTANCE = new FollowStateManager();

    /**
     * Keyed by source type; registering the same type again replaces the earlier observer.
     */
    final SparseArray<IFollowStateObserver> observers = new SparseArray<>();

    public static FollowStateManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(int sourceType, IFollowStateObserver observer) {
        observers.put(sourceType, observer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterObserver(int sourceType) {
        observers.remove(sourceType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // A result counts only when the event succeeded and carries a body with an entity; a
        // result of 0 maps to UNFOLLOW, any other value to FOLLOWED.
        FollowEntity entity = event.success && event.data != null ? event.data.data : null;
        if (entity != null) {
            notify(event.taskId, event.userId, entity.result == 0 ? IFollowStateObserver.FollowState.UNFOLLOW
                    : IFollowStateObserver.FollowState.FOLLOWED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnfollowEvent(FollowStateEvent event) {
        if (event.success && event.data != null) {
            notify(event.taskId, event.userId, IFollowStateObserver.FollowState.UNFOLLOW);
        }
    }

    void notify(int sourceType, long userId, int state) {
        IFollowStateObserver observer = observers.get(sourceType);
        // The event's numeric id is turned into text (1234 becomes "1234") before it is compared
        // with the observer's id, so an observer now showing another user ignores the event.
        if (observer != null && String.valueOf(userId).equals(observer.getUserId())) {
            observer.onFollowStateChanged(state);
        }
    }
}
