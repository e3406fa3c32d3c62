package org.velreren.video.module.action.download;

import android.support.annotation.Keep;

/**
 * Action codes of the download service; IDownloadPrivateAction adds the private ones.
 */
@Keep
public class IDownloadServiceAction {
}
