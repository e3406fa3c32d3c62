package com.iqiyi.wow;

/**
 * The player view's plug-in that says how the video is scaled into the view.
 */
public class ListenerComponent implements PlayerComponent {
    ImageScaleType scaleType;

    public void setScaleType(ImageScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
