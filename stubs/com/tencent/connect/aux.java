// Stand-in for QQ's open SDK user-info request (com.tencent.connect), which is not served. With
// no QQ server to ask, a request without a token is refused and one with a token fails to connect.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class aux {
    private final Tencent.QQToken token;

    public aux(Context context, Tencent.QQToken token) {
        this.token = token;
    }

    /** Requests the user's profile. */
    public void a(IUiListener listener) {
        if (token == null || token.accessToken == null || token.accessToken.isEmpty()) {
            listener.onError(new UiError(-1, "no access token", null));
        } else {
            listener.onError(new UiError(-2, "QQ server not reachable", token.openId));
        }
    }
}
