package com.iqiyi.userinfo.presenter;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.UserInfoApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.userinfo.fragment.UserInfoFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import venus.xproject.Feed;

/**
 * Loads a user's videos a page at a time: a first load starts again from the newest, a further
 * one goes on after the last video shown. An empty first page shows the empty view, a failed one
 * the network error; a failed further page keeps the list and lets it load again.
 */
public class FeedPresenter {
    UserInfoFragment view;
    Feed last;
    boolean loading;

    public void attachView(UserInfoFragment view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadFeeds(final boolean more) {
        if (view == null || loading) {
            return;
        }
        loading = true;
        Feed after = more ? last : null;
        ApiFactory.create(UserInfoApi.class).getUserVideosInfo(PassportUtil.getUserId(), view.getUserId(),
                after == null ? 0L : after.publishTime, after == null || after.feedId == null ? 0L : after.feedId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    List<Feed> feeds = response == null || response.data == null || response.data.feeds == null
                            ? new ArrayList<Feed>() : response.data.feeds;
                    if (view == null) {
                        return;
                    }
                    if (!more && feeds.isEmpty()) {
                        view.showEmptyView();
                        return;
                    }
                    if (!feeds.isEmpty()) {
                        last = feeds.get(feeds.size() - 1);
                    }
                    view.showVideoList(feeds, more, response != null && response.data != null && response.data.hasMore);
                }, error -> {
                    loading = false;
                    if (view == null) {
                        return;
                    }
                    if (more) {
                        view.showVideoList(new ArrayList<Feed>(), true, true);
                    } else {
                        view.showNetworkError();
                    }
                });
    }
}
