package org.teldetix.video.qimo.businessdata;

import android.support.annotation.Keep;

/**
 * Named by IQimoService, the interface that the cast plugin implements; the plugin fills it.
 */
@Keep
public class QimoVideoListItem {
}
