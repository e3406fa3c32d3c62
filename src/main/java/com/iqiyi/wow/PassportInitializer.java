/*
 * Prepares the passport SDK at the start of every process. It gives PluginProvider the application
 * context and gives the passport API class-loader factory the application's class loader. It then
 * initializes PassportAgent, sets its callback, registers the passport modules and logs the
 * current user name. The UserChangeEvent subscriber only writes a log line.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.adapter.ClassLoaderFactory;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.ipassport.PassportApiClassLoaderFactory;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import org.greenrobot.eventbus.Subscribe;

public class PassportInitializer extends BaseAppInitializer {

    @Override
    public void onProcessStart(final App app, ProcessInfo processInfo) {
        super.onProcessStart(app, processInfo);
        PluginProvider.setContext(app.getApplication());
        PassportApiClassLoaderFactory.init(new ClassLoaderFactory() {
            @Override
            public ClassLoader getClassLoader() {
                return app.getApplication().getClassLoader();
            }
        });
        PassportAgent.getInstance().init(app.getApplication());
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        org.velreren.video.module.ModuleRegisterpassport.registerModules(app.getApplication());

        LevelLogger.log("PassportInitDebug", "userId " + PassportUtil.getUserName());
    }

    /**
     * No thread mode is given, so EventBus calls this handler on the posting thread.
     */
    @Subscribe
    public void updateUserInfo(UserChangeEvent event) {
        LevelLogger.log("PassportInitDebug", "userChange event ");
    }
}
