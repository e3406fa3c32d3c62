package com.iqiyi.datastorage;

import org.velreren.android.corejar.debug.CoreLog;

/** The storage library's log. */
class DataStorageLog {
    static void log(String tag, String msg) {
        CoreLog.log(tag, msg);
    }
}
