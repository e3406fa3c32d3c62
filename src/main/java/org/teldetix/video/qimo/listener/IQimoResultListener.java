package org.teldetix.video.qimo.listener;

import android.support.annotation.Keep;

/**
 * Handed to IQimoService, the interface that the cast plugin implements, to hear the outcome of
 * a cast command.
 */
@Keep
public interface IQimoResultListener {
}
