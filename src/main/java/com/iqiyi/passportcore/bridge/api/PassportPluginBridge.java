/*
 * Acts as a thin relay. Each event method resolves the target through getCallback and, when one is
 * found, passes its arguments straight on. Nothing is queued, so events that arrive while no
 * callback is registered are dropped.
 */
package com.iqiyi.passportcore.bridge.api;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.wow.MQPassportCallback;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ApmqProcessUtils;

/**
 * Forwards each MQPassportCallback event to the callback registered in ApmqContext for the default
 * process.
 */
@Keep
public class PassportPluginBridge implements MQPassportCallback {
    /**
     * Cached target. It stays null until a lookup succeeds.
     */
    MQPassportCallback callback;

    /**
     * Looks the callback up lazily for the default process and caches it. A null result is not
     * cached, so later events retry the ApmqContext lookup until a registration appears.
     */
    private MQPassportCallback getCallback() {
        if (this.callback == null)
            this.callback = ApmqContext.get(MQPassportCallback.class, ApmqProcessUtils.getDefaultProcess());
        return this.callback;
    }

    @Override
    public void onActionResult(int action, Bundle bundle) {
        if (getCallback() == null)
            return;
        // getCallback runs twice per event. After a successful lookup, the second call just
        // returns the cached field.
        getCallback().onActionResult(action, bundle);
    }

    @Override
    public void onLogin(int type) {
        if (getCallback() == null)
            return;
        getCallback().onLogin(type);
    }

    @Override
    public void onLoginFailed(int type) {
        if (getCallback() == null)
            return;
        getCallback().onLoginFailed(type);
    }

    @Override
    public void onLogout() {
        if (getCallback() == null)
            return;
        getCallback().onLogout();
    }

    @Override
    public void onShareCancel(String platform) {
        if (getCallback() == null)
            return;
        getCallback().onShareCancel(platform);
    }

    @Override
    public void onShareComplete(String platform) {
        if (getCallback() == null)
            return;
        getCallback().onShareComplete(platform);
    }

    @Override
    public void onShareError(String platform, String error) {
        if (getCallback() == null)
            return;
        getCallback().onShareError(platform, error);
    }

    @Override
    public void onUserChange() {
        if (getCallback() == null)
            return;
        getCallback().onUserChange();
    }
}
