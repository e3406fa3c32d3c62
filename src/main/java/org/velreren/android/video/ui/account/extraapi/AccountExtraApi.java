package org.velreren.android.video.ui.account.extraapi;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The signed-in user's profile changes the passport module asks for: the phone's contacts sent to
 * the server, a new icon or nickname, and a platform's (QQ, WeChat) profile of the user.
 */
public class AccountExtraApi {
    static final String IMPORT_CONTACTS_PATH = "/apis/user/import_contacts.action";
    static final String MODIFY_ICON_PATH = "/apis/user/modify_icon.action";
    static final String UPDATE_INFO_PATH = "/apis/user/update_info.action";
    static final String THIRD_EXT_INFO_PATH = "/apis/thirdparty/third_ext_info.action";

    /** Sends the phone's contacts ([{"name","phone"}]); the answer ({"imported"}) reaches the callback as text. */
    public static void importContactsList(String partnerId, final ResultCallback<String> callback) {
        JSONArray contacts = new JSONArray();
        Cursor cursor = LoginResultHolder.getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
        } catch (JSONException e) {
            // only strings are put
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("contacts", contacts.toString());
        PassportApi.request(IMPORT_CONTACTS_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.toString());
            }

            @Override
            public void onFailure(String code) {
                callback.onFail(code);
            }
        });
    }

    public static void modifyIcon(String iconUrl, final ResultCallback<Void> callback) {
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("icon", iconUrl);
        PassportApi.request(MODIFY_ICON_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(String code) {
                callback.onFail(code);
            }
        });
    }

    /**
     * The nickname change the edit page also makes. The server's answer reaches onSuccess as text:
     * "success", or the code it refused the name with; only a missing answer is a failure.
     */
    public static void modifyUsername(String nickname, final ResultCallback<String> callback) {
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("nickname", nickname);
        PassportApi.request(UPDATE_INFO_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess("success");
            }

            @Override
            public void onFailure(String code) {
                if (code.isEmpty()) {
                    callback.onFail(code);
                } else {
                    callback.onSuccess(code);
                }
            }
        });
    }

    /** The platform's profile ({"icon","nickname"}): QQ (4) by uid and token, WeChat (29) by code. */
    public static void fetchUserInfo(int bindType, String uid, String accessToken, String code,
                                     final ResultCallback<JSONObject> callback) {
        Map<String, String> params = LoginHelper.sessionParams();
        params.put("source", String.valueOf(bindType));
        params.put("isapp", "1");
        params.put("ouid", uid);
        params.put("atoken", accessToken);
        params.put("code", code);
        PassportApi.request(THIRD_EXT_INFO_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String failCode) {
                callback.onFail(failCode);
            }
        });
    }
}
