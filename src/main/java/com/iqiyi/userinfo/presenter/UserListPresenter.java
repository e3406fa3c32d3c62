package com.iqiyi.userinfo.presenter;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.userinfo.fragment.UserListBaseFragment;
import com.iqiyi.wow.BaseEventSubscriber;
import com.iqiyi.wow.FollowingEvent;
import com.iqiyi.wow.NetworkApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import venus.FollowingBean;
import venus.FollowingEntity;
import venus.FollowingListEntity;
import venus.xproject.User;

/**
 * Loads a user's fans or followings for a user list page, a page at a time: each load asks for the
 * page after the last one shown, and the page gets the whole list so far.
 */
public class UserListPresenter {

    static final int PAGE_SIZE = 20;

    /** What a page lists: the fans of a user, or the users that the user follows. */
    public static class LoadParams {
        public final boolean fans;
        public final String userId;

        public LoadParams(boolean fans, String userId) {
            this.fans = fans;
            this.userId = userId;
        }
    }

    final UserListBaseFragment fragment;
    final List<User> users = new ArrayList<>();
    int nextPage = 1;
    boolean loading;

    public UserListPresenter(UserListBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void init() {
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void load(LoadParams params) {
        if (loading) {
            return;
        }
        loading = true;
        UserZoneApi api = NetworkApi.asyncServiceOf(UserZoneApi.class);
        (params.fans ? api.getRxFansList(params.userId, nextPage, PAGE_SIZE)
                : api.getRxFollowingEntity(params.userId, nextPage, PAGE_SIZE))
                .subscribe(new BaseEventSubscriber(fragment.getRxTaskID()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingEvent(FollowingEvent event) {
        if (event.taskId != fragment.getRxTaskID()) {
            return;
        }
        loading = false;
        FollowingListEntity page = event.success && event.data != null ? event.data.data : null;
        if (page == null) {
            // a failed first page shows the retry view; a failed later page keeps the list
            if (users.isEmpty()) {
                fragment.showNetworkError();
            } else {
                fragment.showData(true, users);
            }
            return;
        }
        if (page.list != null) {
            for (FollowingEntity entity : page.list) {
                users.add(toUser(entity));
            }
        }
        nextPage++;
        if (users.isEmpty()) {
            fragment.showNoData();
        } else {
            fragment.showData(page.hasMore, users);
        }
    }

    static User toUser(FollowingEntity entity) {
        User user = new User();
        user.uid = String.valueOf(entity.uid);
        user.nickname = entity.nickname;
        user.icon = entity.icon;
        user.self_intro = entity.self_intro;
        user.followState = entity.followStatus;
        return user;
    }
}
