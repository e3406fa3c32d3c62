package org.velreren.basecore.widget.ptr.listener;

/**
 * The callbacks of a pull-to-refresh view.
 */
public interface PtrCallbacks {

    /**
     * onRefresh: the user pulled the list down past its top; onLoadMore: up past its end.
     */
    interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
