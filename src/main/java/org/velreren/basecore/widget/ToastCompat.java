package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A toast for Android 7.1, where showing a toast whose window token is already gone (its
 * activity ended) throws BadTokenException on the main thread. The toast's handler drops that
 * one failure instead.
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
        guardHandler();
    }

    void guardHandler() {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(this);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(original.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        original.dispatchMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        // the window the toast belonged to is gone; nothing to show it in
                    }
                }
            });
        } catch (ReflectiveOperationException | RuntimeException e) {
            // another system's toast: it keeps its own handler
        }
    }
}
