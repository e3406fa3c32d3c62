package org.velreren.video.qyskin.base;

/** A view that redraws itself from the skin in use. */
public interface SkinAware {
    void applySkin(SkinConfig config);
}
