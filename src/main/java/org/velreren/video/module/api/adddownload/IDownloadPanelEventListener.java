package org.velreren.video.module.api.adddownload;

/**
 * Listens to the download panel that {@link IAddDownloadApi#showDownloadPanel} opens.
 */
public interface IDownloadPanelEventListener {
}
