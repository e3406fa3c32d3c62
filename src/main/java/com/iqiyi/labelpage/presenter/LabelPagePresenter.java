package com.iqiyi.labelpage.presenter;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.LabelPageApi;
import com.iqiyi.labelpage.fragment.LabelPageFragment;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import venus.labelpage.LabelPageVideosEntity;
import venus.xproject.Feed;

/**
 * Loads a label's header and its videos a page at a time: each load asks for the page after the
 * last video shown (its update time and feed id), and the page gets the whole feed so far.
 */
public class LabelPagePresenter {

    final LabelPageFragment fragment;
    final List<Feed> feeds = new ArrayList<>();
    long lastUpdateTime;
    long lastFeedId;
    Disposable request;

    public LabelPagePresenter(LabelPageFragment fragment) {
        this.fragment = fragment;
    }

    public void attach() {
    }

    public void detach() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public void loadData() {
        if (request != null) {
            return;
        }
        request = ApiFactory.create(LabelPageApi.class)
                .getLabelVideos(PassportUtil.getUserId(), fragment.getTopicId(), lastUpdateTime, lastFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPage(response), error -> onPage(null));
    }

    void onPage(BaseResponse<? extends LabelPageVideosEntity> response) {
        request = null;
        LabelPageVideosEntity page = response != null && "A00000".equals(response.code) ? response.data : null;
        if (page == null) {
            // a failed first page shows the retry view; a failed later page keeps the feed
            if (feeds.isEmpty()) {
                fragment.showNetworkError();
            } else {
                fragment.updateTagContent(null, new ArrayList<>(feeds), true);
            }
            return;
        }
        if (page.feeds != null && !page.feeds.isEmpty()) {
            feeds.addAll(page.feeds);
            Feed last = page.feeds.get(page.feeds.size() - 1);
            lastFeedId = last.feedId == null ? 0 : last.feedId;
        }
        lastUpdateTime = page.lastUpdateTime;
        fragment.updateTagContent(page.tagInfo, new ArrayList<>(feeds), page.hasMore);
    }
}
