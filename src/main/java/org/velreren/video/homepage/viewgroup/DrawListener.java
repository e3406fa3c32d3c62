package org.velreren.video.homepage.viewgroup;

/**
 * Told by ScrollDrawerView each time it has drawn its children.
 */
public interface DrawListener {
    void onDraw();
}
