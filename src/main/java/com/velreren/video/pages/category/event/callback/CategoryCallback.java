package com.velreren.video.pages.category.event.callback;

/** Told when the category page's request is done with. */
public interface CategoryCallback {
    void onRequestFinish();
}
