package com.iqiyi.pushsdk.dispatch;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a pass-through message to the handlers that this process registered; a message that none
 * of them takes is left to the caller.
 */
public class MessageDispatcher {

    /**
     * A handler of pass-through messages; true when it took the message.
     */
    public interface Handler {
        boolean handle(Context context, String payload);
    }

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        handlers.add(handler);
    }

    public boolean dispatch(Context context, String payload) {
        for (Handler handler : handlers) {
            if (handler.handle(context, payload)) {
                return true;
            }
        }
        return false;
    }
}
