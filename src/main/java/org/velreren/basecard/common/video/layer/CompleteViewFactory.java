package org.velreren.basecard.common.video.layer;

import android.content.Context;

/**
 * Makes the layer shown when a card video completes, by the video's layer type.
 */
public interface CompleteViewFactory {

    /** The layer for the type, or null when the type has none. */
    VideoLayer createLayer(int layerType, Context context);
}
