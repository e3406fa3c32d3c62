package com.iqiyi.reactnative.entity;

/**
 * A feed whose publish waits for the user's verification: the verify token and the publish data
 * to resume with once the verify page answers with that token.
 */
public class FeedPublishInfo {
    String token;
    Object publishData;

    public String getToken() {
        return token;
    }

    public Object getPublishData() {
        return publishData;
    }
}
