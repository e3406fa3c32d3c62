/*
 * Holds an auth-token query outcome: an action id, a numeric result and a plugin presence string,
 * set by the constructor and read through getters, with no setters.
 */
package org.teldetix.video.qimo.businessdata;

import android.support.annotation.Keep;

@Keep
public class AuthTokenData {
    int mActionid;
    int mResult;
    String mHasAuthTokenPlugin;

    public AuthTokenData(int actionId, int result, String hasAuthTokenPlugin) {
        mActionid = actionId;
        mResult = result;
        mHasAuthTokenPlugin = hasAuthTokenPlugin;
    }

    public int getActionid() {
        return mActionid;
    }

    public int getResult() {
        return mResult;
    }

    public String getHasAuthTokenPlugin() {
        return mHasAuthTokenPlugin;
    }
}
