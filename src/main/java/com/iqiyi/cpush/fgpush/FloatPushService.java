package com.iqiyi.cpush.fgpush;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the push messages that could not float over the screen, newest last, for later showing.
 */
public class FloatPushService {

    private static final List<PushMessage> saved = new ArrayList<>();

    public static synchronized void saveFloatPushMessage(PushMessage message) {
        if (message != null) {
            saved.add(message);
        }
    }
}
