package com.iqiyi.wow;

import android.view.Gravity;

/**
 * How a GestureView shows and moves its image: the fit, where a smaller image sits (gravity), how
 * far it zooms, and which gestures are on. Setters return this, so they chain.
 */
public class GestureSettings {

    /** INSIDE shows the whole image; HORIZONTAL fills the width; VERTICAL fills the height. */
    public enum FitMode {
        INSIDE, HORIZONTAL, VERTICAL
    }

    FitMode fitMethod = FitMode.INSIDE;
    int gravity = Gravity.CENTER;
    float maxZoom = 2f;
    /** How far beyond maxZoom a pinch may go before it springs back on release. */
    float overzoomFactor = 1f;
    /** How far, in pixels, a drag may pull the image past its edges before it springs back. */
    float overscrollX;
    float overscrollY;
    /** Whether an image smaller than the view is scaled up to the fit. */
    boolean fillViewport;
    boolean panEnabled = true;
    boolean zoomEnabled = true;
    boolean doubleTapEnabled = true;
    /** A long image may be dragged along its length without zooming in first. */
    boolean longMode;

    public GestureSettings setFitMethod(FitMode fitMethod) {
        this.fitMethod = fitMethod;
        return this;
    }

    public GestureSettings setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public GestureSettings setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public GestureSettings setOverzoomFactor(float overzoomFactor) {
        this.overzoomFactor = overzoomFactor;
        return this;
    }

    public GestureSettings setOverscrollDistance(float x, float y) {
        this.overscrollX = x;
        this.overscrollY = y;
        return this;
    }

    public GestureSettings setFillViewport(boolean fillViewport) {
        this.fillViewport = fillViewport;
        return this;
    }

    public GestureSettings setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
        return this;
    }

    public GestureSettings setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public GestureSettings setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
        return this;
    }

    public GestureSettings setLongMode(boolean longMode) {
        this.longMode = longMode;
        return this;
    }
}
