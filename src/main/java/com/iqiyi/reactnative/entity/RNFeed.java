package com.iqiyi.reactnative.entity;

/**
 * A feed the React pages publish, as kept on the phone: its id, publish status, update time and
 * the whole feed as JSON.
 */
public class RNFeed {
    String feedItemId;
    String status;
    String updateTime;
    String json;

    public String getFeedItemId() {
        return feedItemId;
    }

    public void setFeedItemId(String feedItemId) {
        this.feedItemId = feedItemId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
