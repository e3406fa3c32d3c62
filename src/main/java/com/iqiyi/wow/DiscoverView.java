/*
 * Callbacks through which the presenter returns loaded discover data, refresh completion and load
 * failures.
 */
package com.iqiyi.wow;

import venus.DiscoverBean;

/**
 * View层, 一般View层实现Fragment.
 */
public interface DiscoverView extends BaseView {
    void onDiscoverLoaded(DiscoverBean bean, boolean hasMore, boolean isRefresh);

    void onRefreshFinished();

    void onLoadFailed();
}
