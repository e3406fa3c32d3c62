package org.velreren.video.util.oaid;

import android.content.Context;

/**
 * The advertising id (OAID) comes from the phone maker's id service, which this app does not
 * bind: there is none to ask here, so it answers null ("no OAID").
 */
public class OaidHelper {

    public static String getOaid(Context context) {
        return null;
    }
}
