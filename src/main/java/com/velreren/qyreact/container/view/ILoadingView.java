package com.velreren.qyreact.container.view;

/**
 * A loading view of a React page that shows how far its bundle has loaded.
 */
public interface ILoadingView {
    void onBundleProgressUpdate(String progress);
}
