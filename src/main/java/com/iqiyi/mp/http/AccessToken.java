package com.iqiyi.mp.http;

/**
 * The creator platform's access token for a PGC upload; success is false when none was issued.
 */
public class AccessToken {
    boolean success;
    String accessToken;

    public boolean isSuccess() {
        return success;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
