package com.iqiyi.wow;

/**
 * Posted when the user shields an uploader: lists drop that uploader's rows.
 */
public class FeedbackShieldUserEvent {
    public final long targetId;

    public FeedbackShieldUserEvent(long targetId) {
        this.targetId = targetId;
    }
}
