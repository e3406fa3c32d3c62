/*
 * Reads a whole picture file into memory, encodes it as Base64 without line breaks, and sends it
 * with the auth cookie to the passport service's icon upload path. The service's answer or failure
 * code goes straight to the caller's callback. extractUrl reads the url field from such an answer
 * given as text.
 */
package com.iqiyi.userinfo.upload;

import android.util.Base64;

import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.psdk.base.iface.PassportApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Uploads a picture file as the signed-in user's icon; the answer ({"url"}) names where it now lies. */
public class IconUploader {
    static final String UPLOAD_PATH = "/apis/user/upload_icon.action";

    public static void upload(String path, String authCookie, final ResultCallback<JSONObject> callback) {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file's length, cast to int. The loop keeps reading
            // until the buffer is full, because one read may return fewer bytes, and it stops
            // early if the stream ends first.
            bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            // A file that can't be opened or read ends in onFail with the exception's message, and
            // no request is sent.
            callback.onFail(e.getMessage());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authCookie);
        params.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
        PassportApi.request(UPLOAD_PATH, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String code) {
                callback.onFail(code);
            }
        });
    }

    /** The url of an upload's answer, or null when it names none. */
    public static String extractUrl(String answer) {
        try {
            String url = new JSONObject(answer).optString("url");
            // optString gives "" for a missing key, so a missing url and an empty url both come
            // back as null; text that isn't JSON also gives null.
            return url.isEmpty() ? null : url;
        } catch (JSONException e) {
            return null;
        }
    }
}
