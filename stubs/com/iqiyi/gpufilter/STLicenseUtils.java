package com.iqiyi.gpufilter;

import android.content.Context;

/**
 * Stand-in for the SenseTime face SDK's licence check. No licence can be verified here, so every
 * licence file is refused and the AR effects stay off.
 */
public class STLicenseUtils {

    public static boolean checkLicense(Context context, String licensePath) {
        return false;
    }
}
