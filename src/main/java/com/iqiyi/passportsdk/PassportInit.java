/*
 * Starts the SDK: init builds a PassportInit holding the context and optional process name, stores
 * it as AspectClosure.instance and calls AspectClosure.start. realInit assembles a PassportConfig
 * from the core implementations. It passes that config, the context, the listener and the process
 * name to LoginResultHolder.configure.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.iqiyi.psdk.base.db.PassportDatabase;

import org.velreren.context.QyContext;

@Keep
public class PassportInit extends AspectClosure {

    /**
     * Uses the application context from QyContext; processName is not assigned here.
     */
    public PassportInit() {
        context = QyContext.getAppContext();
    }

    public PassportInit(Context context, String processName) {
        this.context = context;
        this.processName = processName;
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(final Context context, String processName) {
        AspectClosure.instance = new PassportInit(context, processName);
        AspectClosure.start();
    }

    /**
     * Constructs a PassportDatabase without keeping the instance.
     */
    public static void initDB(final Context context) {
        new PassportDatabase(context);
    }

    @Override
    public void realInit() {
        com.iqiyi.passportsdk.external.PassportConfig config = new com.iqiyi.passportsdk.external.PassportConfig.Builder()
                .baseCore(new com.iqiyi.passportcore.config.BaseCoreImpl())
                .httpRequest(new com.iqiyi.passportsdk.http.HttpRequestImpl())
                .contextProvider(new com.iqiyi.passportcore.config.ContextProviderImpl(context))
                .pingback(new com.iqiyi.passportcore.config.PingbackImpl())
                .uiConfig(new com.iqiyi.passportcore.config.UiConfigImpl())
                .switches(new com.iqiyi.passportcore.config.SwitchImpl()).build();
        LoginResultHolder.configure(context, config, com.iqiyi.passportcore.config.ListenerImpl.get(), processName);
    }
}
