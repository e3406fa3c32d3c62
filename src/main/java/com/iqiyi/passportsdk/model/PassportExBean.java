package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.api.PassportCallbacks;
import com.iqiyi.passportsdk.api.PassportParams;
import com.iqiyi.passportsdk.api.http.HttpRequest;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the passport module. An action given without module bits is addressed to the
 * passport module. Beans are pooled: a released bean must not be used again.
 */
public class PassportExBean extends ModuleBean {
    public static final int MODULE_PASSPORT = 0x00800000;
    private static final int POOL_SIZE = 10;
    private static final PassportExBean[] sPool = new PassportExBean[POOL_SIZE];
    private static int sPoolCount;

    public Bundle bundle;
    public Context context;
    public String authcookie;
    public boolean isStatic;
    public UserInfo userInfo;
    public UserInfo.LoginResponse errResponse;
    /** The first word of the contacts to import (action 206). */
    public String contacts;
    /** A request that the passport sends for the caller (action 312). */
    public HttpRequest httpRequest;
    /** What the host app hands the passport at its start (action 313), and where it was started from. */
    public PassportParams passportConfig;
    public PassportCallbacks passportCallback;
    public String plug;

    private PassportExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PASSPORT : action;
    }

    public static PassportExBean obtain() {
        return obtain(0);
    }

    public static PassportExBean obtain(int action) {
        synchronized (sPool) {
            if (sPoolCount > 0) {
                PassportExBean bean = sPool[--sPoolCount];
                sPool[sPoolCount] = null;
                bean.mAction = (action & MODULE_MASK) == 0 ? action | MODULE_PASSPORT : action;
                return bean;
            }
        }
        return new PassportExBean(action);
    }

    public static void release(PassportExBean bean) {
        ModuleBean.release(bean);
    }

    @Override
    protected void recycle() {
        super.recycle();
        bundle = null;
        context = null;
        authcookie = null;
        isStatic = false;
        userInfo = null;
        errResponse = null;
        contacts = null;
        httpRequest = null;
        passportConfig = null;
        passportCallback = null;
        plug = null;
        synchronized (sPool) {
            for (int i = 0; i < sPoolCount; i++) {
                if (sPool[i] == this) {
                    return;
                }
            }
            if (sPoolCount < POOL_SIZE) {
                sPool[sPoolCount++] = this;
            }
        }
    }
}
