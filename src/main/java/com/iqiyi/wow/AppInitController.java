/*
 * Runs app startup work for each process. At start, the main process asks ModuleManager to fetch
 * modules. When a process is ready, it sets up FingerPrintProvider and SPKit. The main process
 * also restores InitState, starts the init login, sets up dynamic modules, hands Baidu location
 * setup to ScrollTaskScheduler and points UGCConfig at a native library. The constructor registers
 * with EventBusHelper so the three @Subscribe handlers receive module download messages, the
 * fetched module config and the init-login reply. The fetched config then fans out to module,
 * crash, share, privacy and UGC settings.
 */
package com.iqiyi.wow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.spkit.SPKit;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主进程初始化持久化数据及一些第三方初始化
 */
public class AppInitController extends BaseAppInitializer {

    public AppInitController() {
        // Registering here means each ASYNC handler below runs on an EventBus background thread,
        // not on the thread that posted the event.
        EventBusHelper.register(this);
    }

    @Override
    public void onProcessStart(App app, ProcessInfo info) {
        super.onProcessStart(app, info);
        if (App.isMainProcess(info)) {
            ModuleManager.fetchModules();
        }
    }

    @Override
    public void onProcessReady(final App app, final ProcessInfo info) {
        super.onProcessReady(app, info);
        FingerPrintProvider.init(app.getApplication());
        SPKit.getInstance().init(app.getApplication());
        //注意该部分初始化只在主进程中进行
        if (App.isMainProcess(info)) {
            InitState.loadFromPrefs();
            InitState.requestInitLogin();

            DynamicModuleManager.init(app.getApplication());

            ScrollTaskScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    BaiduLocationHelper.init(app.getApplication());
                }
            });
            // The library path is the videougc module directory joined with libmtcnn.so. It is
            // placed after DynamicModuleManager.init, which comes before any module path lookup.
            // The int stored under videougc reads as 0 when absent.
            UGCConfig.setSource(DynamicModuleManager.getModulePath("videougc") + File.separator+"libmtcnn.so", DefaultSPKit.getInstance().getInt("videougc",0));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDynamicDownloaded(MessageCodeEvent event) {
        DynamicModuleManager.onModuleDownloaded(event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onFetchModules(DynamicEvent event) {
        // All three levels are null-checked, so a failed or empty response leaves every setting
        // unchanged.
        if (event.isSuccess() && event.data != null && event.data.data != null) {
            ModuleManager.setPendingUpgrade(event.data.data.upgrade);
            DynamicModuleManager.updateModules(event.data.data.module);
            // Only the first xcrashSwitch entry is used, and it is applied before
            // XcrashConfig.init runs.
            if (event.data.data.xcrashSwitch != null && event.data.data.xcrashSwitch.size() > 0) {
                XcrashConfig.updateSwitch(event.data.data.xcrashSwitch.get(0));
                XcrashConfig.init(App.get());
            }
            if (event.data.data.shareMiniProgram != null && event.data.data.shareMiniProgram.size() > 0) {
                try {
                    // Only the first element is parsed as JSON. A missing enable key yields false
                    // through getBooleanValue.
                    boolean enable = JSON.parseObject(event.data.data.shareMiniProgram.get(0)).getBooleanValue("enable");
                    SPKit.getInstance().getDefaultSP().putBoolean("shareMiniProgramEnable", enable);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SPKit.getInstance().getDefaultSP().putBoolean("shareMiniProgramEnable", false);
                }
            }
            PrivacyConsentHelper.savePrivacyEntity(event.data.data.privacy);
            UGCConfig.updateUgcStaticConfig(event.data.data.ugc);
            // feature is optional; the static UGC config above is applied whether or not it is
            // present.
            if (event.data.data.feature!=null){
                UGCConfig.updateUgcConfig(event.data.data.feature.ugc);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onInitLoginEvent(InitLoginEvent initLoginEvent) {
        InitState.handleInitResponse(initLoginEvent, "6956b8b8cb");
    }

}
