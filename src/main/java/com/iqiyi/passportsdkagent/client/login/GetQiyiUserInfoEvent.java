package com.iqiyi.passportsdkagent.client.login;

import android.os.Bundle;

/**
 * The answer to a user info request, with the callback object the request was made with.
 */
public class GetQiyiUserInfoEvent {
    public final Bundle info;
    public final boolean success;
    public final Object callback;

    public GetQiyiUserInfoEvent(Bundle info, boolean success, Object callback) {
        this.info = info;
        this.success = success;
        this.callback = callback;
    }
}
