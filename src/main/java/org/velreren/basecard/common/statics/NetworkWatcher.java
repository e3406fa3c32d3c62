/*
 * Watches connectivity broadcasts through one shared receiver, stores the new network status, then
 * notifies weakly held listeners and sends a local broadcast. start must be called with a context
 * to register the receiver. Registration, listener changes and change handling all run as tasks on
 * the default executor, not on the caller's thread, so their effects are not visible when the
 * calls return.
 */
package org.velreren.basecard.common.statics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import org.velreren.basecard.common.channel.broadcast.NetworkListener;
import org.velreren.basecard.common.task.TaskExecutorFactory;
import org.velreren.basecard.common.utils.CardUtils;

public class NetworkWatcher extends BroadcastReceiver {
    public static String NETWORK_CHANGED_FOR_VIDEO = "NETWORK_CHANGED_FOR_VIDEO";
    /**
     * Created in the static initializer and returned by getInstance; the constructor is private,
     * so this is the object start registers.
     */
    static NetworkWatcher instance;
    /**
     * Set only inside start's task under the class lock, so hasStarted can still report false
     * right after start returns.
     */
    volatile boolean started = false;
    static {
        instance = new NetworkWatcher();
    }

    /**
     * If the factory returns null, start, registration and change handling all become no-ops.
     */
    Executor executor = TaskExecutorFactory.getDefaultExecutor();

    private NetworkWatcher() {
    }

    public static NetworkWatcher getInstance() {
        return instance;
    }

    public boolean hasStarted() {
        synchronized (NetworkWatcher.class) {
            return started;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, StringUtils.toStr(intent.getAction(), ""))) {
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Status is read and stored on the executor thread, so listeners are
                        // called on that thread too.
                        final NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(CardStatics.getContext());
                        CardStatics.setNetworkStatus(networkStatus);
                        if (listeners != null) {
                            Iterator<WeakReference<NetworkListener>> it = listeners.iterator();
                            while (it.hasNext()) {
                                NetworkListener item = it.next().get();
                                // A cleared reference means the listener was garbage-collected, so
                                // its entry is pruned during the same pass.
                                if (item == null) {
                                    it.remove();
                                } else {
                                    item.onNetworkChanged(networkStatus);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.setAction(NETWORK_CHANGED_FOR_VIDEO);
                        LocalBroadcastManager.getInstance(CardStatics.getContext()).sendBroadcast(intent);
                    }
                });
            }
        }
    }

    /**
     * Skips the add when an equal live listener is already stored, so registering the same
     * listener twice leaves one entry. A null or empty list is replaced with a new LinkedList.
     */
    public void registerListener(final NetworkListener listener) {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!CardUtils.isEmpty(listeners)) {
                    boolean exists = false;
                    Iterator<WeakReference<NetworkListener>> it = listeners.iterator();
                    while (it.hasNext()) {
                        NetworkListener item = it.next().get();
                        if (item == null) {
                            it.remove();
                        } else {
                            if (item.equals(listener)) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (exists) {
                        return;
                    }
                } else {
                    listeners = new LinkedList<WeakReference<NetworkListener>>();
                }
                // Only a weak reference is kept, so the caller must hold its own strong reference
                // or the listener can disappear without being unregistered.
                listeners.add(new WeakReference(listener));
            }
        });
    }

    /**
     * Created lazily by registerListener and accessed only from executor tasks; stays null until
     * the first registration, which onReceive checks for.
     */
    LinkedList<WeakReference<NetworkListener>> listeners;

    public void start(final Context context) {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (NetworkWatcher.class) {
                    // The started check under the class lock stops repeated start calls from
                    // registering twice; a null context leaves it unstarted so a later call can
                    // still register.
                    if (!started && context != null) {
                        Context app = context.getApplicationContext();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        app.getApplicationContext().registerReceiver(instance, intentFilter);
                        started = true;
                    }
                }
            }
        });

    }

    /**
     * Removes only the first equal entry, pruning cleared references it passes; does nothing when
     * the list is null or empty.
     */
    public void unRegisterListener(final NetworkListener listener) {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (CardUtils.isEmpty(listeners)) {
                    return;
                }
                Iterator<WeakReference<NetworkListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    NetworkListener item = it.next().get();
                    if (item == null) {
                        it.remove();
                    } else {
                        if (item.equals(listener)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        });
    }
}
