package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.App;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// scratch probe (hstart): runs the initializers that compile so far; deleted before the report
@RunWith(RobolectricTestRunner.class)
@Config(application = HstartProbeTest.ProbeApp.class)
public class HstartProbeTest {
    public static class ProbeApp extends TinkerApplication {
        public ProbeApp() { super(3, "com.iqiyi.wow.HstartProbeTest$ProbeLike", "", false); }
        @Override protected void attachBaseContext(Context base) {
            try { server.StandInServer.shared().pointAppAt(base); } catch (Exception e) { throw new RuntimeException(e); }
            base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
            super.attachBaseContext(base);
        }
    }
    public static class ProbeLike extends App {
        public ProbeLike(Application a, int f, boolean v, long e, long m, Intent i) {
            super(a, f, v, e, m, i);
            addAppLifecycleListener(new BaseAppInitializer() {
                @Override public void onMainInit(App application, com.iqiyi.apmq.msg.ProcessInfo process) {
                    Context context = application.getApplication();
                    com.iqiyi.spkit.DefaultSPKit.init(context);
                    com.iqiyi.spkit.SPKit.getInstance().init(context);
                    com.iqiyi.spkit.SettingSPKit.init(context);
                    DebugEnv.loadDebugEnv();
                    com.iqiyi.datasource.network.api.PingbackHost.init(context);
                    ServiceFactory.getInstance().initCache(context.getCacheDir());
                    ApiHostUrls.applyEnvironment();
                    NetworkApi.setContext(context);
                }
            });
            addAppLifecycleListener(new AppInitController());
            addAppLifecycleListener(new UiProcessAttacher());
            addAppLifecycleListener(new CrashReportInitializer());
            addAppLifecycleListener(new UiSettingsInitializer());
            addAppLifecycleListener(new LogInitializer());
            addAppLifecycleListener(new PingbackInitializer());
            addAppLifecycleListener(new ProcessStateHandler());
            addAppLifecycleListener(new ProcessCallbacks());
            addAppLifecycleListener(new MainProcessHandler());
            addAppLifecycleListener(new UserLevelProcess());
        }
    }

    @Test
    public void probe() throws Exception {
        com.facebook.drawee.backends.pipeline.Fresco.initialize(App.get(), FrescoCacheManager.getPipelineConfig(App.get()));
        System.out.println("PROBE fresco ok");
        DanmakuSettings.fetchConfig();
        for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        System.out.println("PROBE danmaku module " + DanmakuSettings.isModuleEnabled() + " on " + DanmakuSettings.isDanmuEnabled());
        ShadowLooper.idleMainLooper();
        System.out.println("PROBE pending upgrade / privacy: " + PermissionHelper2.privacyEntity);
    }
}
