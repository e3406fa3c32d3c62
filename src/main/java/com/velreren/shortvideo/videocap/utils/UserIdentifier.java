/*
 * Each instance answers through the one listener its constructor set. checkPgc and identify send
 * the same request, and answer forwards the result to whichever listener is non-null. A missing
 * data object or isPgc field also counts as not PGC.
 */
package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * Asks the server whether the signed-in user is a PGC (creator platform) account. A failed
 * request counts as not PGC.
 */
public class UserIdentifier {
    public interface PgcCallback {
        void onPgcChecked(boolean isPgc);
    }

    public interface UserTypeListener {
        void onUserTypeResolved(boolean isPgc);
    }

    /**
     * Only one of these two listener fields is ever set, depending on which constructor built the
     * instance.
     */
    Context context;
    PgcCallback pgcCallback;
    UserTypeListener userTypeListener;

    public UserIdentifier(Context context, PgcCallback callback) {
        this.context = context;
        this.pgcCallback = callback;
    }

    public UserIdentifier(Context context, UserTypeListener listener) {
        this.context = context;
        this.userTypeListener = listener;
    }

    public void checkPgc() {
        identify();
    }

    public void identify() {
        String uid = DeviceInfoUtils.getUserId();
        // A null user id is sent as an empty uid parameter rather than the text "null".
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/shortvideo/user/identity").buildUpon()
                .appendQueryParameter("uid", uid == null ? "" : uid).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                // optBoolean defaults to false, so a response without isPgc reads as not PGC.
                answer(data != null && data.optBoolean("isPgc"));
            }

            @Override
            public void onErrorResponse(HttpException error) {
                answer(false);
            }
        });
    }

    /**
     * Both fields are null-checked because only one of them is ever non-null.
     */
    void answer(boolean isPgc) {
        if (pgcCallback != null) {
            pgcCallback.onPgcChecked(isPgc);
        }
        if (userTypeListener != null) {
            userTypeListener.onUserTypeResolved(isPgc);
        }
    }
}
