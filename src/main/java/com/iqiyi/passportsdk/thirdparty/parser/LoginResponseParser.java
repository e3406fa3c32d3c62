package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the passport's answer to a third-party sign-in ({"code", "msg", "data": {"authcookie",
 * "userinfo"}}). A successful answer is a session, which becomes the signed-in user, as every
 * sign-in answer of the passport does; its login response (with the code) comes back.
 */
public class LoginResponseParser {
    public UserInfo.LoginResponse parse(String json) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            response.code = "";
            response.msg = e.getMessage();
            return response;
        }
        JSONObject session = root.optJSONObject("data");
        if ("A00000".equals(root.optString("code")) && session != null) {
            response = LoginManager.getInstance().login(session).getLoginResponse();
        }
        response.code = root.optString("code");
        response.msg = root.optString("msg");
        return response;
    }
}
