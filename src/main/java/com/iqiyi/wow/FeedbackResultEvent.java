package com.iqiyi.wow;

/**
 * Result of a feedback request: a is the task id, b the fetched ticket, c the submit result.
 * The slot that does not apply, and both on failure, are null.
 */
public class FeedbackResultEvent {
    public final int a;
    public final String b;
    public final String c;

    public FeedbackResultEvent(int a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
