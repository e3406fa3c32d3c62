/*
 * A singleton module registered as passport_extra that accepts two message shapes. PassportExBean
 * messages take the V1 path here; any other ModuleBean goes to the PassportExtraModuleV2
 * superclass. The V1 path checks the bean's module id, then doAction launches a login screen,
 * initializes LoginResultHolder, or fails the callback for unknown actions, while getData returns
 * null for every action. Each V1 entry point releases the bean in finally. On a ModuleInitEvent,
 * initBaiduSapi sends actions 213 and 221 to the passport module unless PassportSettings says to
 * skip init.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.login.LoginLauncher;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.PassportSettings;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.annotation.module.SubscribeEvent;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.events.ModuleInitEvent;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

@Module(api = IPassportExtraApiV2.class, value = "passport_extra", v2 = true)
public class PassportExtraModule extends PassportExtraModuleV2 {

    private PassportExtraModule() {

    }

    @SingletonMethod(value = false, registerSubscriber = true)
    public static PassportExtraModule get() {
        return PassportExtraHolder.instance;
    }

    boolean checkActionModule(PassportExBean param) {
        return null != param && param.getModule() == 8388608;
    }

    boolean checkEvent(PassportExBean param) {
        return null != param && param.getModule() == 12582912;
    }

    <V> void doAction(PassportExBean param, Callback<V> callback) {
        // The handled actions never call the callback; only the default case reports failure, and
        // only when a callback was given.
        switch (param.getAction()) {
        case 218: {
            // Action 218 returns silently when the bundle is missing.
            if (param.bundle == null)
                return;
            String arg0 = param.bundle.getString("action");
            String arg1 = param.bundle.getString("token");
            int arg2 = param.bundle.getInt("requestCode");
            // msg falls back to null when absent; requestCode falls back to getInt's default of 0.
            String arg3 = param.bundle.getString("msg", null);
            LoginLauncher.launch(param.context, arg0, arg1, arg2, arg3);
            break;
        }
        case 313:
            LoginResultHolder.init(param.context, param.passportConfig, param.passportCallback, param.plug);
            break;
        case 2180:
            if (param.bundle != null) {
                int action = param.bundle.getInt("action");
                String title = param.bundle.getString("title");
                String iconUrl = param.bundle.getString("iconUrl");
                LoginLauncher.launch(param.context, action, title, iconUrl);
            }
            break;
        default:
            if (null != callback) {
                callback.onFail(null);
            }
        }
    }

    Object getData(PassportExBean param) {
        switch (param.getAction()) {
        default:
            return null;
        }
    }

    @Override
    public <V> V getDataFromModule(ModuleBean param) {
        if (param instanceof PassportExBean) {
            return getDataFromModuleV1((PassportExBean) param);
        } else {
            return super.getDataFromModule(param);
        }
    }

    /**
     * Unlike the base class path there is no catch, so exceptions reach the caller after the bean
     * is released.
     */
    public <V> V getDataFromModuleV1(PassportExBean param) {
        try {
            boolean isAction = checkActionModule(param);
            if (isAction) {
                return (V) getData(param);
            }
        } finally {
            PassportExBean.release(param);
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }

    @SubscribeEvent
    public void initBaiduSapi(ModuleInitEvent event) {
        if (PassportSettings.shouldSkipInit()) {
            return;
        }
        // Both messages go to the passport module rather than to this one, 213 first and then 221.
        ICommunication passport = ModuleManager.getInstance().getPassportModule();
        passport
                .sendDataToModule(PassportExBean.obtain(213));
        passport.sendDataToModule(PassportExBean.obtain(221));
    }


    @Override
    public <V> void sendDataToModule(ModuleBean param, Callback<V> callback) {
        if (param instanceof PassportExBean) {
            sendDataToModuleV1((PassportExBean) param, callback);
        } else {
            super.sendDataToModule(param, callback);
        }
    }

    public <V> void sendDataToModuleV1(PassportExBean param, Callback<V> callback) {
        try {
            if (checkActionModule(param)) {
                doAction(param, callback);
            } else {
                // A bean with the wrong module id gets onFail(null) here, whereas the base class
                // path stays silent.
                callback.onFail(null);
            }
        } finally {
            PassportExBean.release(param);
        }
    }


    /**
     * The JVM initializes this class once, on its first access from get, so exactly one instance
     * exists and it is created lazily.
     */
    private static class PassportExtraHolder {
        static PassportExtraModule instance = new PassportExtraModule();
    }
}
