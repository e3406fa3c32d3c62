/*
 * Static shortcuts that read the current cookie and user info from the passport module by request
 * code.
 */
package com.iqiyi.wow;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.ModuleManager;

public class PassportUserHelper {

    public static String getCookie() {

        // Code 102 asks for the cookie, and the result is cast to String.
        PassportExBean bean = PassportExBean.obtain(102);
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
    }


    public static UserInfo getUserInfo() {
        PassportExBean bean = PassportExBean.obtain(101);
        // Code 101 asks for the user info, and the result is cast to UserInfo; another type would
        // throw ClassCastException.
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
    }

}
