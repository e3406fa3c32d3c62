package org.velreren.video.page.cupid;

/** The version of the ad SDK that the app carries, which the card requests report (cupid_v). */
public class CupidVersionHelper {
    static final String CUPID_VERSION = "1.0";

    public static String getCupidVersion() {
        return CUPID_VERSION;
    }
}
