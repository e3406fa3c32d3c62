package com.velreren.shortvideo.videocap.setup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.wow.AppContext;

/**
 * Readies what the short-video screens need before their layouts are made: the image pipeline
 * that their cover views draw with.
 */
public class ShortVideoInitializer {
    public static synchronized void init() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(AppContext.getContext());
        }
    }
}
