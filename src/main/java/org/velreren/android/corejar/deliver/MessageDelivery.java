package org.velreren.android.corejar.deliver;

import android.content.Context;

import org.velreren.android.pingback.Pingback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Delivers a statistics bean (click, push and other pingbacks of the deliver module) as a
 * pingback: each public field that is set becomes a parameter of the same name.
 */
public class MessageDelivery {
    static final MessageDelivery INSTANCE = new MessageDelivery();

    public static MessageDelivery getInstance() {
        return INSTANCE;
    }

    public void deliver(Context context, Object statistics) {
        if (statistics == null) {
            return;
        }
        Pingback pingback = Pingback.obtainImmediate();
        for (Field field : statistics.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(statistics);
                if (value != null) {
                    pingback.addParam(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // public fields are readable
            }
        }
        pingback.send();
    }
}
