package org.velreren.android.publisher.view;

import android.content.Context;

import java.util.ArrayList;

/** The publish screen as its presenter sees it. */
public interface PublishView {
    /** Shows a feed's text and images (as loaded for a republish). */
    void fillContent(String desc, ArrayList<String> medias);

    void onPublishStarted();

    void onPublishFinished();

    void showEmptyImages();

    void close();

    Context getViewContext();
}
