/*
 * Toast that, only on API 25, replaces the handler inside its internal mTN object with a
 * SafeHandler wrapping the original. A WindowManager.BadTokenException thrown while that handler
 * processes a message is then printed instead of propagating; other exceptions still propagate.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toast 在 Android 7.1 (API 25) 设备上弹出时可能因 BadTokenException 直接crash，这里替换内部 Handler 手动try住
 * */
class SafeToast extends Toast{


    public SafeToast(Context context) {
        super(context);
        replaceToastHandler();
    }

    static class SafeHandler extends Handler {
        private final Handler wrapped;

        /**
         * Created with the no-argument Handler constructor, so it uses the constructing thread's
         * looper and calls the wrapped handler's handleMessage directly.
         */
        SafeHandler(Handler wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reflected fields are cached statically and shared across instances; each is looked up on
     * first use.
     */
    private static Field tnField;
    private static Field handlerField;

    private void replaceToastHandler() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }

            // If mTN is null or a field is missing, the toast keeps its own handler; reflection
            // failures are printed and ignored.
            Object tn = tnField.get(this);

            if (tn != null && handlerField == null) {
                handlerField = tn.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }

            if (handlerField != null) {
                Handler oldHandler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new SafeHandler(oldHandler));
            }
        } catch (Exception e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }
    }
}
