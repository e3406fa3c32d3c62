/*
 * Shares files through Android's FileProvider and holds a constant authority suffix string.
 */
package com.iqiyi.wow.upgrade;

import android.support.v4.content.FileProvider;

public class UpgradeProvider extends FileProvider {
    public static final String AUTH_POSTFIX = ".upgrade.fileprovider";
}
