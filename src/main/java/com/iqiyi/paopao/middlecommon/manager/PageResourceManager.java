package com.iqiyi.paopao.middlecommon.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Resources that a page flow holds until its last page closes; release() frees them all.
 */
public class PageResourceManager {
    static final PageResourceManager INSTANCE = new PageResourceManager();
    final List<Runnable> releases = new ArrayList<>();

    public static PageResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        for (Runnable r : releases) {
            r.run();
        }
        releases.clear();
    }
}
