package com.velreren.qyreact.utils;

/**
 * The user and platform for which the React bundles' patches are checked.
 */
public class PatchDownloadParam {
    public String qyid;
    public String platformId;

    public PatchDownloadParam(String qyid, String platformId) {
        this.qyid = qyid;
        this.platformId = platformId;
    }
}
