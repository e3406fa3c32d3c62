/*
 * Routes module messages for passport_extra to the IPassportExtraApiV2 methods. The class is
 * abstract and does not define those methods, so a concrete subclass must. sendDataToModule and
 * getDataFromModule first check the ModuleBean's module id, then switch on its action code.
 * doAction casts arg0 to the type each action needs and calls the matching method with the
 * callback. getData answers only action 125. Both entry points release the bean in finally, and
 * errors are logged and rethrown only when LogUtils reports debug mode.
 */
package com.iqiyi.passportsdk;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class Basepassport_extraModule extends BaseCommunication<ModuleBean> implements IPassportExtraApiV2 {

    public static String TAG = "passport_extra" + "Module";

    public Context mContext;


    public Basepassport_extraModule() {
    }

    /**
     * Rejects a null bean or any other module id; on rejection both entry points do nothing and
     * never call the callback.
     */
    public boolean checkActionModule(ModuleBean param) {

        return null != param && param.getModule() == 180355072;
    }


    <V> void doAction(ModuleBean param, Callback<V> callback) {
        String arg0Str;
        // Each case casts arg0 to the type its target method takes, so a bean carrying another
        // type for that action throws ClassCastException, which sendDataToModule catches.
        switch (param.getAction()) {

        case 206: {
            arg0Str = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0Str);
            importContacts(arg0Str, (Callback) callback);
            break;
        }
        case 219: {
            // Unboxing a missing arg0 throws NullPointerException here, while the object-typed
            // cases pass null straight through.
            int arg0 = (Integer)param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            onAuthorizationResult(arg0, (Callback) callback);
            break;
        }
        case 225: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            getDeviceProtectStatus((Callback) callback);
            break;
        }

        case 221: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            // Action 221 drops the callback, so the caller gets no reply from it.
            sendBaiduAtoken();
            break;
        }
        case 211: {
            android.os.Bundle arg0;
            arg0 = (Bundle) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            baiduBind(arg0, (Callback) callback);
            break;
        }
        case 275: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            openMainDevice((Callback) callback);
            break;
        }
        case 217: {
            arg0Str = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0Str);
            ott_token_bind(arg0Str, (Callback) callback);

            break;
        }
        case 266: {
            PassportExBean arg0;
            arg0 = (PassportExBean)param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            checkIfNeedGuidForPaopaoAndCallback(arg0, (Callback) callback);
            break;
        }
        case 299: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            importInfoFromQQ((Callback) callback);
            break;
        }
        case 400: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            importInfoFromWx((Callback) callback);
            break;
        }
        case 237: {
            arg0Str = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0Str);
            doOptLogin(arg0Str, (Callback) callback);
            break;
        }

        case 238: {
            LogUtils.d(TAG, "doAction# action=", param.getAction());
            isMdevice((Callback) callback);
            break;
        }

        case 236: {
            android.os.Bundle arg0;
            arg0 = (Bundle) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            customLogin(arg0, (Callback) callback);
            break;
        }
        case 216: {
            arg0Str = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0Str);
            doOPTLoginDirect(arg0Str, (Callback) callback);
            break;
        }

        case 288: {
            arg0Str = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0Str);
            modifyUsername(arg0Str, (Callback) callback);
            break;
        }
        case 287: {
            String arg0;
            arg0 = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            modifyUserIcon(arg0, (Callback) callback);
            break;
        }
        case 286: {
            PassportExBean arg0;
            arg0 = (PassportExBean)param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            checkNeedModifySelfInfo(arg0, (Callback) callback);
            break;
        }
        case 212: {
            String arg0;
            arg0 = (String) param.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", param.getAction(), ", arg0=", arg0);
            loginAndBind(arg0, (Callback) callback);
            break;
        }
        // Unknown action codes do nothing and leave the callback uncalled.
        default:
            break;
        }
    }

    /**
     * Only action 125 produces data; every other code yields null, the same value a null answer
     * from ifgoAuthrization would give.
     */
    Object getData(ModuleBean param) {
        switch (param.getAction()) {

        case 125: {
            String arg0;
            arg0 = (String)param.getArg("arg0");
            LogUtils.d(TAG, "getData# action=", param.getAction(), ", arg0=", arg0);
            return ifgoAuthrization(arg0);
        }
        default:
            return null;
        }
    }

    @Override
    public <V> V getDataFromModule(ModuleBean param) {
        V result = null;
        try {
            boolean isAction = checkActionModule(param);
            if (isAction) {
                // The cast is unchecked because of erasure, so a caller that expects the wrong
                // type fails at its own assignment, outside this try.
                result = (V)getData(param);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                // Outside debug mode the error is swallowed and result stays null.
                throw e;
            }
        } finally {
            // Runs on every path, exceptions included, so callers must not reuse param after this
            // call.
            ModuleBean.release(param);
        }
        return result;
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }

    @Override
    public <V> void sendDataToModule(ModuleBean param, Callback<V> callback) {
        try {
            if (checkActionModule(param)) {
                doAction(param, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // As in getDataFromModule, the bean is released even when doAction throws.
            ModuleBean.release(param);
        }
    }

}
