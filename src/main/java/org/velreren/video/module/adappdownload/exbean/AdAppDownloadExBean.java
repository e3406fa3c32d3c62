package org.velreren.video.module.adappdownload.exbean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request about the download of an app that an ad offers: which file, for which package.
 */
public class AdAppDownloadExBean extends ModuleBean {
    private String mDownloadUrl;
    private String mPackageName;

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
