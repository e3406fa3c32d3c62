package com.iqiyi.passportsdk.model;

import org.json.JSONObject;

/** The accounts bound to the signed-in user: the phone and e-mail ("" when none). */
public class UserBindInfo {
    public String phone;
    public String email;

    public static UserBindInfo parse(JSONObject data) {
        UserBindInfo info = new UserBindInfo();
        info.phone = data.optString("phone");
        info.email = data.optString("email");
        return info;
    }
}
