/*
 * Declares the passport_extra module's API for the v2 module framework. The module id 180355072 is
 * 0x0AC00000, whose set bits all lie inside ModuleBean.MODULE_MASK, and every method id here, from
 * 125 to 400, fits inside ACTION_MASK. Each method is marked either GET, which answers with a
 * return value, or SEND, which returns void and answers through its Callback when it takes one.
 */
package org.velreren.video.module.api.passport;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * What the passport_extra module offers: third-party sign-in and binding, device protection and
 * profile edits. Each method's id is its action on the bus.
 */
@ModuleApi(id = 180355072, name = "passport_extra")
public interface IPassportExtraApiV2 {
    /**
     * The lone GET here: its boolean comes back directly, with no callback.
     */
    @Method(id = 125, type = MethodType.GET)
    boolean ifgoAuthrization(String partnerId);

    /**
     * Sends with a raw Callback, so the result's type is not checked here.
     */
    @Method(id = 206, type = MethodType.SEND)
    void importContacts(String partnerId, Callback callback);

    @Method(id = 211, type = MethodType.SEND)
    void baiduBind(Bundle bundle, Callback<PassportExBean> callback);

    @Method(id = 212, type = MethodType.SEND)
    void loginAndBind(String s, Callback callback);

    @Method(id = 216, type = MethodType.SEND)
    void doOPTLoginDirect(String partnerId, Callback callback);

    @Method(id = 217, type = MethodType.SEND)
    void ott_token_bind(String loginName, Callback callback);

    @Method(id = 219, type = MethodType.SEND)
    void onAuthorizationResult(int status, Callback callback);

    /**
     * Takes no callback, so nothing reports back how it went.
     */
    @Method(id = 221, type = MethodType.SEND)
    void sendBaiduAtoken();

    @Method(id = 225, type = MethodType.SEND)
    void getDeviceProtectStatus(Callback callback);

    @Method(id = 236, type = MethodType.SEND)
    void customLogin(Bundle bundle, Callback callback);

    @Method(id = 237, type = MethodType.SEND)
    void doOptLogin(String partnerId, Callback callback);

    @Method(id = 238, type = MethodType.SEND)
    void isMdevice(Callback callback);

    /**
     * Callback<Void> reports only success or failure and carries no value.
     */
    @Method(id = 266, type = MethodType.SEND)
    void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bean, Callback<Void> callback);

    /**
     * From here to the end, each callback is typed to String, the result's type.
     */
    @Method(id = 275, type = MethodType.SEND)
    void openMainDevice(Callback<String> callback);

    @Method(id = 286, type = MethodType.SEND)
    void checkNeedModifySelfInfo(PassportExBean bean, Callback<String> callback);

    @Method(id = 287, type = MethodType.SEND)
    void modifyUserIcon(String iconPath, Callback<String> callback);

    @Method(id = 288, type = MethodType.SEND)
    void modifyUsername(String userName, Callback<String> callback);

    @Method(id = 299, type = MethodType.SEND)
    void importInfoFromQQ(Callback<String> callback);

    @Method(id = 400, type = MethodType.SEND)
    void importInfoFromWx(Callback<String> callback);
}
