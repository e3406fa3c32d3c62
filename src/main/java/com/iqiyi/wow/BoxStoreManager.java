/*
 * Builds one ObjectBox store under a double-checked lock and hands out the store and its boxes
 * through static methods. init has to run first, because getInstance throws before then and
 * getBox, getBoxStore and runAsync all go through it. runAsync runs its work in an asynchronous
 * transaction and only logs a failure, so the caller is never told about it.
 */
package com.iqiyi.wow;

import android.content.Context;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.TxCallback;
import io.objectbox.android.AndroidObjectBrowser;

/**
 * Owns the single object store for the database file "wow_box_db".
 */
public class BoxStoreManager {
    private static final String TAG = "tn";

    BoxStore store;

    /**
     * The field is volatile so that a thread that sees a non-null instance also sees its fully
     * built store, which the unsynchronized first check in init depends on.
     */
    private volatile static BoxStoreManager instance = null;
    private BoxStoreManager(Context context, boolean enableBrowser) {
        store = DbModelFactory.createModel().directory(context.getDatabasePath("wow_box_db")).androidContext(context).build();
        // With the flag set, an object browser is started on the built store and its start result
        // is logged; a false result does not stop init.
        if (enableBrowser) {
            AndroidObjectBrowser browser = new AndroidObjectBrowser(store);
            boolean started = browser.start(context);
            LevelLogger.info(TAG, "ObjectBrowser start: " + started);
        }
    }

    /**
     * Throws IllegalStateException if init has not run.
     */
    public static <T> Box<T> getBox(Class<T> entityClass) {
        return getInstance().store.boxFor(entityClass);
    }

    public static BoxStoreManager getInstance() {
        if (instance  == null) {
            throw new IllegalStateException("init first");
        }

        return instance;
    }

    /**
     * Only the first call builds the store; later contexts and flags are ignored.
     */
    public static void init(Context context, boolean enableBrowser) {
        if (instance == null) {
            synchronized (BoxStoreManager.class) {
                if (instance == null) {
                    instance = new BoxStoreManager(context, enableBrowser);
                }
            }
        }


    }

    /**
     * The completion callback logs its Throwable when the transaction fails.
     */
    public static void runAsync(Runnable runnable) {
        BoxStoreManager.getBoxStore().runInTxAsync(runnable, new TxCallback<Void>() {
            @Override
            public void txFinished(Void v, Throwable throwable) {
                if (throwable != null) {
                    LevelLogger.info(TAG, "runAsync transaction failed: " + android.util.Log.getStackTraceString(throwable));
                }
            }
        });
    }

    public static BoxStore getBoxStore(){
        return getInstance().store;
    }

}
