package com.velreren.qyreact.container.activity;

/**
 * An activity hosting a React page that shows its own loading view while the page loads.
 */
public interface ReactLoadingContainer {
    void showLoading();

    void hideLoading();
}
