package com.iqiyi.wow;

/**
 * Posted when the user shields a feed: lists drop every row with this feed id.
 */
public class FeedbackShieldFeedEvent {
    public final long feedId;

    public FeedbackShieldFeedEvent(long feedId) {
        this.feedId = feedId;
    }
}
