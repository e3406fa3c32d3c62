/*
 * Sets up storage, environment and networking during main initialization, in a fixed order. It
 * starts BoxStoreManager and the three shared-preference kits, then loads the debug environment
 * and the pingback host. Last come the API cache in the app cache directory, API host selection
 * and the network context. The create and post-init hooks only call the base class.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.datasource.network.api.PingbackHost;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.spkit.SettingSPKit;

public class SdkInitializer extends BaseAppInitializer {
    @Override
    public void onAppCreate(App application, ProcessInfo process) {
        super.onAppCreate(application, process);

    }

    @Override
    public void onMainInit(App application, ProcessInfo process) {
        super.onMainInit(application, process);
        Context context = application.getApplication();

        BoxStoreManager.init(context, false);

        DefaultSPKit.init(context);
        SPKit.getInstance().init(context);
        SettingSPKit.init(context);

        DebugEnv.loadDebugEnv();
        PingbackHost.init(context);
        ServiceFactory.getInstance().initCache(context.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(context);
    }

    @Override
    public void onPostInit(App application, ProcessInfo process) {
        super.onPostInit(application, process);

    }
}
