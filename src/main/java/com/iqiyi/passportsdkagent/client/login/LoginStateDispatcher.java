/*
 * Turns passport login-state callbacks into event-bus posts. A login posts a LoginSuccessEvent and
 * then a LoginStateChangeEvent with 0. A logout posts LogoutEvent and then 1. A user-info change
 * posts only 2. These integers are the LOGIN, LOGOUT and USER_CHANGE values of
 * LoginStateChangeEvent.ActionType.
 */
package com.iqiyi.passportsdkagent.client.login;

import com.iqiyi.passportsdk.core.LoginStateListener;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.qiyilib.eventbus.EventBusProxy;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class LoginStateDispatcher implements LoginStateListener {
    @Override
    public void onLogin() {
        triggerLoginEvent();
        triggerLoginUserInfoChanged(0);
    }

    @Override
    public void onLoginUserInfoChanged() {
        triggerLoginUserInfoChanged(2);
    }

    @Override
    public void onLogout() {
        triggerLogoutEvent();
        triggerLoginUserInfoChanged(1);
    }

    void triggerLoginEvent() {
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        // With no passport module, no LoginSuccessEvent is posted, though onLogin still posts the
        // state change afterwards.
        if (communication == null) {
            return;
        }
        Integer num = (Integer) communication.getDataFromModule(PassportExBean.obtain(123));
        // A null answer from the module to request 123 becomes -1.
        int passportVipState = num != null ? num.intValue() : -1;
        EventBusProxy.getInstance().post(new LoginSuccessEvent(passportVipState));
    }

    void triggerLoginUserInfoChanged(int actionType) {
        EventBusProxy.getInstance().post(new LoginStateChangeEvent(actionType));
    }

    void triggerLogoutEvent() {
        EventBusProxy.getInstance().post(new LogoutEvent());
    }
}
