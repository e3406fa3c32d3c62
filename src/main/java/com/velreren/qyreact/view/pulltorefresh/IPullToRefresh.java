package com.velreren.qyreact.view.pulltorefresh;

/**
 * A header or footer of a pull-to-refresh layout, told each state of the pull.
 */
public interface IPullToRefresh {

    /** The distance pulled so far, in pixels. */
    void onPull(int distance);

    void pullToRefresh();

    void releaseToRefresh();

    void refreshing();

    void finishRefresh();
}
