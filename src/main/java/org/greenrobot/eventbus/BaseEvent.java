package org.greenrobot.eventbus;

/**
 * The app's own base of the events that carry a request's answer (it lives in the event bus's
 * package, where the app's code looks for it). The answer's JSON body is read straight into the
 * event: data is the payload; success and msg tell how the request went, responseCode why it
 * failed (1: no network, 2: any other failure); taskId names the screen that asked.
 */
public class BaseEvent<T> {

    public int taskId;
    public boolean success = true;
    public String msg;
    public int responseCode;
    public T data;
    /** true when the answer came from the local cache rather than the server. */
    public boolean isFromCache;

    public BaseEvent() {
    }

    public BaseEvent(int code) {
        this.responseCode = code;
    }

    public BaseEvent(int code, T data) {
        this.responseCode = code;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
