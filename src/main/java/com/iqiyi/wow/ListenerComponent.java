package com.iqiyi.wow;

/**
 * The player view's plug-in that says how the video is scaled into the view.
 */
public class ListenerComponent implements PlayerComponent {
    ImageScaleType scaleType;
    ComponentListener listener;

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ImageScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
