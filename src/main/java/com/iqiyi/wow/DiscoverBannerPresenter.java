/*
 * Loads the discover page in pages of 10 and relays the results to a DiscoverView through a
 * handler. requestData issues the request through RequestDispatcher. The outcome arrives as a
 * DiscoverEvent on the event bus, is filtered by the view's task ID, and is posted as message 6
 * (loaded) or 1 (failed), while message 2 acts as a 15-second refresh timeout. pageNo is shared by
 * both sides: a refresh resets it to 1, a refresh response moves it to 2, and each non-cached page
 * response advances it. The constructor registers on the bus and destroy unregisters.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.libraries.utils.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.DiscoverBean;
import venus.DiscoverEntity;

/**
 * 发现页Presenter
 */

public class DiscoverBannerPresenter {
    final String TAG = DiscoverBannerPresenter.class.getSimpleName();

    DiscoverView callback;

    int pageNo = 1; // 从第一页开始请求，第二页接着请求

    boolean hasData = false;


    public DiscoverBannerPresenter(DiscoverView callback) {
        this.callback = callback;
        EventBusHelper.register(this);
    }


    /**
     * Removes the failure (1), timeout (2) and loaded (6) messages.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(6);
        }
        EventBusHelper.unregister(this);
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * presenter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (callback == null) {
                log("callback null, handler return", null);
                return;
            }

            switch (msg.what) {
                case 1:
                    callback.onLoadFailed();
                    callback.onRefreshFinished();
                    // A failure also ends the refresh, so the pending timeout is dropped and
                    // onRefreshFinished is not reported a second time.
                    handler.removeMessages(2);
                    break;
                case 2:
                    // 请求超时
                    callback.onRefreshFinished();
                    break;
                case 6:
                    handler.removeMessages(2); // 网络请求成功，取消请求超时消息
                    if (msg.obj != null && msg.obj instanceof DiscoverBean) {
                        int reqPageNo = msg.arg1;
                        if (msg.obj != null && msg.obj instanceof DiscoverBean) {
                            // arg2 carries whether the page had any communities, and isRefresh was
                            // copied onto the bean from the event before posting.
                            callback.onDiscoverLoaded((DiscoverBean) msg.obj, msg.arg2 == 1, ((DiscoverBean) msg.obj).isRefresh);
                            DiscoverBannerPresenter.this.hasData = true;
                        }
                    }
                    // Runs even when obj is not a DiscoverBean, so every loaded message ends the
                    // refresh indicator.
                    callback.onRefreshFinished();
                    break;
            }
        }
    };

    boolean firstLoad = true; // 首次刷新时先读缓存

    /**
     * 请求数据
     */
    void requestData(boolean refresh) {
        if (callback != null) {
            if (refresh) {
                // A queued timeout means a refresh is already in flight, so a second refresh is
                // ignored; load-more calls skip this check.
                if (handler.hasMessages(2)) {
                    return;
                } else {
                    pageNo = 1;
                    handler.sendEmptyMessageDelayed(2, 15 * 1000);
                }
            }

            // Cache-then-network is used only when the very first call is a refresh. firstLoad is
            // cleared by any call, so every later request uses NET_OR_CACHE.
            boolean haveCache = (firstLoad && refresh);
            RequestDispatcher.requestDiscover(callback.getRxTaskID(), pageNo, 10, haveCache ? FetchPolicy.CACHE_AND_NET : FetchPolicy.NET_OR_CACHE);
            firstLoad = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverBannerEvent(DiscoverEvent discoverBannerEvent) {
        if (callback == null) {
            log("cb null", null);
            return;
        }
        if (discoverBannerEvent == null) {
            log("discoverBannerEvent null", null);
            return;
        }

        // Only responses to requests made with this view's current task ID are handled.
        if (discoverBannerEvent.taskId != callback.getRxTaskID()) {
            log("taskid not equal, eventTaskId:" + discoverBannerEvent.taskId + ", uiTaskId:" + callback.getRxTaskID(), null);
            return;
        }

        if (discoverBannerEvent.isSuccess()) {
            log("success, pageNo:" + pageNo + ", isFromCache:" + discoverBannerEvent.isFromCache, null);
            // The local starts out meaning "empty" (no bean, or no communities) and is then
            // inverted, so it ends true only for a page with at least one community.
            boolean hasData = discoverBannerEvent == null
                    || discoverBannerEvent.data == null
                    || discoverBannerEvent.data.data == null
                    || CollectionUtils.isNullOrEmpty(discoverBannerEvent.data.data.communities);
            hasData = !hasData;
            Message msg = Message.obtain();
            msg.obj = discoverBannerEvent.data;
            if (discoverBannerEvent.data != null) {
                discoverBannerEvent.data.isFromCache = discoverBannerEvent.isFromCache;
                discoverBannerEvent.data.isRefresh = discoverBannerEvent.refresh;
            }
            msg.arg1 = pageNo;
            msg.arg2 = hasData ? 1 : 0;
            msg.what = 6;
            handler.sendMessage(msg);
            // Example: a refresh response sets pageNo to 2 even when it came from cache. A network
            // load-more response for page 2 moves it to 3, and a cached load-more response leaves
            // it unchanged.
            if (discoverBannerEvent.refresh) {
                pageNo = 2;
            } else if (!discoverBannerEvent.isFromCache) {
                pageNo++;
            }
        } else {
            log("fail, pageNo:" + pageNo, null);
            handler.sendEmptyMessage(1);
        }
    }

    void log(String msg, Throwable throwable) {
    }


}
