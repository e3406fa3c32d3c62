/*
 * Single access point over ARouter: static methods initialise it and switch on debugging, and the
 * singleton builds postcards and looks up services. ARouter must be initialised through init
 * before build or getService is called.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's router: builds postcards for paths and uris, and finds services, through ARouter.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static void enableDebug() {
        ARouter.openDebug();
        ARouter.openLog();
    }

    public static void printStackTrace() {
        ARouter.printStackTrace();
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public <T> T getService(Class<T> service) {
        // ARouter returns the implementation registered for this type, or null when none is found.
        return ARouter.getInstance().navigation(service);
    }
}
