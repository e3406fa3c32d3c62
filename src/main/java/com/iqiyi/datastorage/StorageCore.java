package com.iqiyi.datastorage;

import android.content.Context;

import org.velreren.context.QyContext;

import java.io.File;

/**
 * The storage core: the application context the storages keep their files under. Without an
 * init call it takes the running application's context the first time a storage is asked for.
 */
public class StorageCore {
    static volatile Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static void ensureInitialized() {
        if (sContext == null) {
            init(QyContext.getAppContext());
        }
    }

    static Context getContext() {
        return sContext;
    }

    /** The folder holding every storage's files. */
    public static File getRootDir() {
        ensureInitialized();
        return new File(sContext.getFilesDir(), "datastorage");
    }
}
