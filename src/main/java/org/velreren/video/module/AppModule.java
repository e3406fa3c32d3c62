/*
 * Provides the single process-wide instance of the "wowapp" module, created lazily through
 * double-checked locking on the class; the annotations mark getInstance as the factory to use.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.wow.module.app.AppExBean;
import com.iqiyi.wow.module.app.AppModuleApi;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;

@Module(value = "wowapp", v2 = true, api = AppModuleApi.class)
public class AppModule extends BasewowappModule {

    /**
     * volatile so that a thread seeing a non-null value also sees a fully constructed instance.
     */
    static volatile AppModule mInstance = null;

    Context mContext;
    String msg = "";

    private AppModule(Context context) {
        mContext = context.getApplicationContext();
    }

    @SingletonMethod(registerSubscriber = false, value = true)
    public static AppModule getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppModule.class) {
                if (mInstance == null) {
                    mInstance = new AppModule(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void test(AppExBean bean) {

    }
}
