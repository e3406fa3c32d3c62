/*
 * Receives ModuleBean messages, accepts only those whose module value is 16777216, and dispatches
 * them by action number to the AppModuleApi methods that subclasses implement. sendDataToModule
 * runs actions for their side effects, and getDataFromModule returns a value. Both release the
 * bean when they finish, so callers must not use it afterwards.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.wow.module.app.AppExBean;
import com.iqiyi.wow.module.app.AppModuleApi;

import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BasewowappModule extends BaseCommunication<ModuleBean> implements AppModuleApi {
    public static String TAG = "wowappModule";

    public Context mContext;

    public boolean checkActionModule(ModuleBean data) {
        return data != null && data.getModule() == 16777216;
    }

    <V> void doAction(ModuleBean data, Callback<V> callback) {
        // Action 1 carries an AppExBean under the key "arg0" and passes it to test; every other
        // action number is ignored.
        switch (data.getAction()) {
            case 1:
                AppExBean arg0 = (AppExBean) data.getArg("arg0");
                LogUtils.d("wowappModule", "doAction# action=", data.getAction(), ", arg0=", arg0);
                test(arg0);
                break;
            default:
                break;
        }
    }

    Object getData(ModuleBean data) {
        Object result = null;
        // No case is defined, so this returns null for every action, and so does getDataFromModule
        // for every accepted bean.
        switch (data.getAction()) {
            default:
                break;
        }
        return result;
    }

    @Override
    public String getModuleName() {
        return "wowapp";
    }

    @Override
    public <V> V getDataFromModule(ModuleBean data) {
        V result = null;
        try {
            if (checkActionModule(data)) {
                result = (V) getData(data);
            }
        } catch (Exception e) {
            LogUtils.e("wowappModule", "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                // When LogUtils reports debug mode the exception reaches the caller; otherwise it
                // is only logged and null is returned.
                throw e;
            }
            result = null;
        } finally {
            // Runs on success, on rejection and on failure alike, so each call releases the bean
            // exactly once.
            ModuleBean.release(data);
        }
        return result;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean data, Callback<V> callback) {
        try {
            if (checkActionModule(data)) {
                doAction(data, callback);
            }
        } catch (Exception e) {
            LogUtils.e("wowappModule", "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(data);
        }
    }
}
