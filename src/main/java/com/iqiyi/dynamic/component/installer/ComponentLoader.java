/*
 * Creates a class loader for an installed component and registers the resulting runtime in
 * ComponentManager under the package name. It then posts the callback to the activity's UI thread,
 * so the runtime is in place before the callback runs.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;

import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.ComponentRuntime;
import com.iqiyi.dynamic.component.callback.LoadCallback;

import dalvik.system.DexClassLoader;

/**
 * Loads an installed component's code and reports back on the screen's thread.
 */
class ComponentLoader {

    private final Activity activity;
    private final Component component;

    ComponentLoader(Activity activity, Component component) {
        this.activity = activity;
        this.component = component;
    }

    void load(final LoadCallback callback) {
        ClassLoader parent = activity.getClassLoader();
        // Without a file the component shares the activity's loader. Otherwise a DexClassLoader
        // reads the file, using the app's code cache as its optimized directory and the activity's
        // loader as parent.
        ClassLoader loader = component.filePath == null ? parent
                : new DexClassLoader(component.filePath, activity.getCodeCacheDir().getPath(),
                component.nativeLibraryPath, parent);
        ComponentManager.getInstance().putRuntime(component.pkgName, new ComponentRuntime(component, loader));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded();
            }
        });
    }
}
