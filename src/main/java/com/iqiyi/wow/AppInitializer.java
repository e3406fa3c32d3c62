/*
 * Runs the app's own setup at three start-up stages, each after the base class's step. onAppCreate
 * loads the encrypted configuration and copies its export key into AppConfig.MKEY. It then
 * prepares the APM context, hands the shared EventBus to the process bus helper and gives the
 * download service the application context. onMainInit sets up context helpers and starts Fresco
 * in any process not classed as others. On the main process it stores the first-launch check in
 * AppConfig.debugEnabled, and onPostInit initializes the fingerprint provider and SPKit.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.downloadgo.DGoService;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.spkit.SPKit;

public class AppInitializer extends BaseAppInitializer {
    @Override
    public void onAppCreate(App application, ProcessInfo process) {
        super.onAppCreate(application, process);

        EncryptedConfig.getInstance(application.getApplication());
        AppConfig.MKEY = EncryptedConfig.getExportKey();

        ApmqContext.init(application.getApplication());
        ProcessEventBusHelper.setEventBus(EventBusHelper.getEventBus());
        DGoService.goserviceContext = application.getApplication();
    }

    /**
     * True only when the stored version_code reads 0 and no qiyi_id_v1 string is saved;
     * TextUtils.isEmpty treats both null and an empty string as missing.
     */
    private boolean isFirstLaunch(App application) {
        int oldVersionCode = SPKit.getInstance().getSettingSharedPrefs().getInt("version_code");
        String oldQiyiId = SpStorage.getString(application.getApplication(), "qiyi_id_v1");
        return oldVersionCode == 0 && TextUtils.isEmpty(oldQiyiId);
    }

    @Override
    public void onMainInit(App application, ProcessInfo process) {
        super.onMainInit(application, process);

        AppContext.init(application.getApplication());
        Utils.init(application.getApplication());
        if (!App.isOthersProcess(process)) {
            Fresco.initialize(application.getApplication(), FrescoCacheManager.getPipelineConfig(WowAppLike.get()));
        }
        if (App.isMainProcess(process)) {
            AppConfig.debugEnabled = isFirstLaunch(application);
        }

        PPScreenUtils.init();
    }

    @Override
    public void onPostInit(App application, ProcessInfo process) {
        super.onPostInit(application, process);

        FingerPrintProvider.init(application.getApplication());
        SPKit.getInstance().init(application.getApplication());
    }
}
