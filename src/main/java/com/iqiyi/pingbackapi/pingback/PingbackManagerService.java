/*
 * Exposes the shared pingback sender and a client reference count to other components through a
 * bound Android service. onCreate must run first: it builds the tracker and takes the track sender
 * held by the global click sender, so PingbackGlobals has to be set up before the service starts.
 * Each bind returns a new binder stub, but every stub forwards to the same tracker and sender, so
 * retain/release counts and listeners are shared by all bound clients. Binder calls can arrive on
 * several threads, which is why the tracker uses an atomic counter and a concurrent set.
 */
package com.iqiyi.pingbackapi.pingback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;
import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.wow.LevelLogger;
import com.iqiyi.wow.PingBackSender;
import com.iqiyi.wow.PingbackGlobals;
import com.iqiyi.wow.PingbackStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class PingbackManagerService extends Service {

    final String tag = PingbackManagerService.class.getSimpleName();

    AppStateTracker stateTracker;
    PingBackSender sender;

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh stub is made per bind; its methods keep no state of their own and only delegate
        // to the service's tracker and sender.
        return new IPingbackManager.Stub() {
            @Override
            public void addAppStateChangeListener(final AppStateChangeListener listener) throws RemoteException {
                stateTracker.addListener(listener);
            }

            @Override
            public void removeAppStateChangeListener(AppStateChangeListener listener) throws RemoteException {
                stateTracker.removeListener(listener);
            }

            @Override
            public void flush() throws RemoteException {
                sender.flush();
            }

            @Override
            public void send(PingBackData data) throws RemoteException {
                long start = System.currentTimeMillis();
                sender.add(data);
                // Logs how many milliseconds sender.add took in this call.
                LevelLogger.log(tag, "send cost time " + (System.currentTimeMillis() - start));
            }

            @Override
            public void retain() throws RemoteException {
                stateTracker.retain();
            }

            @Override
            public void release() throws RemoteException {
                stateTracker.release();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stateTracker = new AppStateTracker();
        // Fails service creation here instead of leaving sender null, which would make every later
        // flush or send call throw a NullPointerException.
        if (PingbackGlobals.getClickSender() == null) {
            throw new IllegalArgumentException("init pingbackapiPb first");
        }
        sender = PingbackGlobals.getClickSender().trackSender;
    }

    /**
     * Counts active clients and notifies listeners when the count becomes 1 (true) or drops to 0 (false).
     */
    class AppStateTracker {
        AtomicInteger refCount = new AtomicInteger(0);
        /**
         * A thread-safe set, so adding the same listener twice keeps only one entry.
         */
        Set<AppStateChangeListener> listeners = new CopyOnWriteArraySet<>();

        public void retain() {
            // Only the 0 to 1 transition notifies: two retains give counts 1 and 2 and dispatch
            // true once.
            int count = refCount.incrementAndGet();
            if (count == 1) dispatchState(true);
        }

        public void addListener(AppStateChangeListener listener) {
            if (listener != null) listeners.add(listener);
        }

        public void release() {
            int c;
            // Decrements by compare-and-set so the count never goes below zero; if another thread
            // changes it in between, the loop rereads and retries. After the loop, c holds the
            // count before the decrement, or 0 when nothing was taken.
            do {
                c = refCount.get();
            } while (c >= 1 && !refCount.compareAndSet(c, c - 1));
            // A c of 1 means the count has just reached 0, and a c of 0 means it was already 0;
            // false is dispatched in both cases. For example, retain, retain, release gives no
            // dispatch, and the next release dispatches false.
            if (c <= 1) {
                dispatchState(false);
            }
        }

        public void removeListener(AppStateChangeListener listener) {
            if (listener != null) listeners.remove(listener);
        }

        void dispatchState(boolean f) {
            if (listeners == null) return;
            // The global ready flag is set before any listener is called, so a listener that reads
            // it sees the new state.
            PingbackStatus.getInstance().ready = f;
            // Iterates over a HashSet copy of the listeners, so adds or removes made during the
            // callbacks do not change this loop.
            for (AppStateChangeListener listener : new HashSet<>(listeners)) {
                if (listener != null) listener.onAppStateChanged(f);
                else listeners.remove(listener);
            }
        }
    }
}
