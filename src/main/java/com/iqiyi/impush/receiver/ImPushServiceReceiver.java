/*
 * Receiver that, for any broadcast with a non-empty action, sets up the push client and checks the
 * push service off the main thread. onReceive hands the context and intent to a ReceiveTask on a
 * single-thread executor shared by every instance, so tasks run one at a time in arrival order.
 * Each task initialises ContextHolder, logs the action, initialises PushClient and then calls
 * ServiceHelper.checkService.
 */
package com.iqiyi.impush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.impushservice.util.ServiceHelper;
import com.iqiyi.pushcore.PushClient;
import com.iqiyi.pushcore.util.ContextHolder;
import com.iqiyi.pushcore.util.PushLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImPushServiceReceiver extends BroadcastReceiver {
    /**
     * Holder class: the executor is created once, by class initialisation, on the first
     * getExecutor call.
     */
    private static class ExecutorHolder {
        static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "im-push-receiver-single");
            }
        });
    }

    ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns at once; the work runs later on the executor thread.
        getExecutor().execute(new ReceiveTask(context, intent));
    }

    private static class ReceiveTask implements Runnable {
        Context context;
        Intent intent;

        private ReceiveTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // ContextHolder is set up before the logging and client calls that follow it.
            ContextHolder.init(context);
            PushLog.log("ImPushServiceReceiver", "onReceive action = " + action);
            PushClient.INSTANCE.init(context, null);
            ServiceHelper.checkService(context, false, true);
        }
    }

}
