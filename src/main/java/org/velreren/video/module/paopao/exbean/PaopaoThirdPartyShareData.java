package org.velreren.video.module.paopao.exbean;

/**
 * The outcome of a share to another app: its status (1 done, 2 or 3 failed, 5 a link copied) and
 * the platform shared to.
 */
public class PaopaoThirdPartyShareData {
    int status;
    Object platform;

    public int getStatus() {
        return status;
    }

    public Object getPlatform() {
        return platform;
    }
}
