/*
 * Routes incoming ModuleBean messages to this module after checking the module id, and releases
 * every bean it is given. sendDataToModule and getDataFromModule both check the bean with
 * checkActionModule and pass accepted beans to doAction or getData. Both log any exception,
 * rethrow it in debug builds, and call ModuleBean.release in finally, so a caller must not reuse a
 * bean after passing it in. doAction handles a single action, which calls initNLEGlobal from
 * IMPApi; a subclass implements that method.
 */
package com.iqiyi.mp.modulemanager;

import android.content.Context;

import org.velreren.mp.api.IMPApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BaseqympModule extends BaseCommunication<ModuleBean> implements IMPApi {
    public Context mContext;

    public static String TAG = "qympModule";


    /**
     * A bean is accepted only when it is non-null and its module id equals this module's constant;
     * both entry points ignore a null bean or any other id.
     */
    public boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 163577856;
    }


    /**
     * get Module name
     */
    @Override
    public String getModuleName() {
        return "qymp";
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            if (checkActionModule(bean)) {
                doAction(bean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                // The rethrow happens only in debug builds, and the finally block still releases
                // the bean before the exception leaves.
                throw e;
            }
        } finally {
            ModuleBean.release(bean);
        }
    }

    <V> void doAction(ModuleBean bean, Callback<V> callback) {
        int action = bean.getAction();
        // Only action 1001 does anything, by running initNLEGlobal; every other action code falls
        // through silently.
        if (action == 1001) {
            LogUtils.d(TAG, "doAction# action=", action);
            initNLEGlobal();
        }
    }

    Object getData(ModuleBean moduleBean) {
        moduleBean.getAction();
        return null;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        Object o = null;
        try {
            if (checkActionModule(bean)) {
                o = getData(bean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            ModuleBean.release(bean);
        }
        // This cast is unchecked, so the caller's V decides the type, and a mismatch shows up as a
        // ClassCastException where the caller assigns the result.
        return (V) o;
    }


}
