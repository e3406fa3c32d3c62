/*
 * Lazily creates one shared MvEditor with double-checked locking; the volatile field makes the
 * constructed instance visible to other threads.
 */
package com.iqiyi.wow;

public class EditorProvider {
    private static volatile MvEditor instance;

    private EditorProvider() {
    }

    public static MvEditor getInstance() {
        if (instance == null) {
            synchronized (EditorProvider.class) {
                if (instance == null) {
                    instance = new MvEditor();
                }
            }
        }
        return instance;
    }
}
