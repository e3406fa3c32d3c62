/*
 * Starts a named thread that runs its own Looper and lets other threads queue Runnables to it;
 * posting blocks the caller until run has created the Handler.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;

public class LooperThread extends Thread {

    public volatile Handler handler = null;
    final Object lock = new Object();

    public LooperThread(String name) {

        setName(name);
        start();

    }

    public void post(Runnable action) {
        postWithDelay(action, 0L);
    }

    // 等待 Looper 线程创建好 Handler 后再投递
    public void postWithDelay(Runnable action, long delay) {

        // The recheck under the lock pairs with run setting the Handler inside the same lock, so a
        // notifyAll cannot slip between the check and the wait; if the wait ends with no Handler,
        // the action is not posted.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    try {
                        lock.wait();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (handler != null) {
            if(delay<=0){
                handler.post(action);
            }else{
                handler.postDelayed(action,delay);
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            // The Handler is created after Looper.prepare, so it posts to this thread; notify then
            // wakes every waiting poster.
            handler = new Handler();
            lock.notifyAll();
        }
        Looper.loop();
    }
}
