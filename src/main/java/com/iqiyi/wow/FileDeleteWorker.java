/*
 * Deletes files and directory trees asynchronously by posting messages to a Handler built on the
 * looper from BackgroundLooperHolder. Message 1 carries a list of paths in obj and removes each
 * path completely; message 2 carries a keep set in obj and the paths in a Bundle, and skips kept
 * files while removing each path. Both public methods only enqueue a message and return at once.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FileDeleteWorker {
    /**
     * The field is static, so every instance posts to the handler created most recently; each
     * constructor call replaces it.
     */
    static Handler workerHandler;

    public FileDeleteWorker() {
        initHandler();
    }

    void initHandler() {
        workerHandler = new Handler(BackgroundLooperHolder.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Each path is removed with no keep set, so a directory path loses its entire
                    // tree.
                    case 1: {
                        List<String> cleanPaths = null;
                        Object targetObj = msg.obj;
                        if ((targetObj instanceof List)) {
                            try {
                                cleanPaths = (List<String>) targetObj;
                            } catch (Throwable ignore) {

                            }
                        }
                        if (cleanPaths != null) {
                            for (String one : cleanPaths) {
                                File needDelete = new File(one);
                                FileUtil.deleteRecursively(needDelete, null);
                            }
                        }
                    }
                    break;
                    // The keep set can be null, in which case deleteRecursively treats it as empty
                    // and this case behaves like case 1.
                    case 2: {
                        Set<String> keepPaths = null;
                        Object targetObj = msg.obj;
                        if ((targetObj instanceof Set)) {
                            try {
                                keepPaths = (Set<String>) targetObj;
                            } catch (Throwable ignore) {

                            }
                        }

                        List<String> cleanPaths = null;
                        Bundle data = msg.getData();
                        if (data != null) {
                            // Paths are read from the "paths" key that deleteFilesExcept writes.
                            cleanPaths = data.getStringArrayList("paths");
                        }
                        if (cleanPaths != null && cleanPaths.size() > 0) {
                            for (String one : cleanPaths) {
                                File needDelete = new File(one);
                                FileUtil.deleteRecursively(needDelete, keepPaths);
                            }
                        }
                    }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Kept files are matched by absolute path, with or without a trailing separator, and any
     * directory that still holds a kept file is left in place.
     */
    public void deleteFilesExcept(ArrayList<String> paths, Set<String> keepPaths) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = keepPaths;
        Bundle data = new Bundle();
        data.putStringArrayList("paths", paths);
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    /**
     * The list is posted by reference and read later on the handler's thread, so callers should
     * not change it after this call.
     */
    public void deleteFiles(List<String> paths) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = paths;
        workerHandler.sendMessage(msg);
    }
}
