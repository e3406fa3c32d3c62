package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The React pages' common module: closing the React pages that are open (each page registers
 * itself when it is made).
 */
public class PGCReactCommonModule {
    static final List<WeakReference<Activity>> pages = new ArrayList<>();

    public static synchronized void register(Activity page) {
        pages.add(new WeakReference<>(page));
    }

    /** Closes every open React page. */
    public static synchronized void doPopUpActivities() {
        for (WeakReference<Activity> reference : pages) {
            Activity page = reference.get();
            if (page != null && !page.isFinishing()) {
                page.finish();
            }
        }
        pages.clear();
    }
}
