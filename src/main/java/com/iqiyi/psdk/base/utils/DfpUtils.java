package com.iqiyi.psdk.base.utils;

import org.velreren.context.QyContext;

/**
 * The device fingerprint sent with the passport's requests: the install's id.
 */
public class DfpUtils {

    public static String getDfp() {
        return QyContext.getQiyiIdV2(QyContext.getAppContext());
    }
}
