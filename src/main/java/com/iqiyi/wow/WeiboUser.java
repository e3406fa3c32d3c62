package com.iqiyi.wow;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile that Weibo's users/show answer describes, as WeiboLogin hands it on.
 */
public class WeiboUser {
    public String id;
    public String nickname;
    /** "m", "f" or "n" (unknown). */
    public String gender;
    public String avatarUrl;

    /**
     * Null when the answer is not a JSON object or names no user id.
     */
    public static WeiboUser parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WeiboUser user = new WeiboUser();
            user.id = object.optString("idstr", object.optString("id", ""));
            if (TextUtils.isEmpty(user.id)) {
                return null;
            }
            user.nickname = object.optString("screen_name", object.optString("name", ""));
            user.gender = object.optString("gender", "n");
            user.avatarUrl = object.optString("avatar_large", object.optString("profile_image_url", ""));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
