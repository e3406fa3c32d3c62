package com.iqiyi.webcontainer.interactive;

/** A title view (title bar style 5) that follows the page's progress and title. */
public interface CustomProgressView {
    void onProgressChange(QYWebContainer container, int progress);

    void onTitleChange(QYWebContainer container, String title);
}
