/*
 * Connects the process to PingbackManagerService and reports activity starts and stops to the
 * IPingbackManager that the service returns. register binds the service and installs lifecycle
 * callbacks. In the main process it also queues adding the app-state listener. Each start or stop
 * callback becomes a PendingTask that runs at once when the manager is connected, or otherwise
 * waits in pendingTasks. When the service connects, queued tasks run grouped by type: register,
 * then start, then stop, then other; ready then turns true. init must run before getInstance.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.libraries.utils.ProcessUtils;
import com.iqiyi.pingbackapi.pingback.PingbackManagerService;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;
import com.iqiyi.qiyipingback.api.IPingbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 绑定PingbackManagerService，并将Activity的启动、停止通知给PingbackManager。
 * <p/>
 * 服务连接建立之前的任务先缓存，连接后按类型依次执行。
 */
public class PingbackClient
{
    /**
     * Task type codes. flushTasks runs queued tasks one type at a time, so their values only need
     * to differ from each other.
     */
    final int typeRegister = 0x100;
    final int typeStart = 0x101;
    final int typeStop = 0x102;
    final int typeOther = 0x103;

    /**
     * Set true only after the queued tasks are flushed on connection, and set false on disconnect.
     * runOrQueue decides on pingbackManager, not on this flag.
     */
    public volatile boolean ready = false;
    PingbackHost2 pingbackHost;
    Set<Application> registeredApps;
    List<PendingTask> pendingTasks = new ArrayList<>();
    AtomicInteger startedCount = new AtomicInteger(0);
    static PingbackClient sInstance;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. While it is null,
     * runOrQueue queues tasks instead of running them.
     */
    IPingbackManager pingbackManager;

    /**
     * The context argument is not stored.
     */
    PingbackClient(Context context)
    {
    }

    /**
     * Creates the instance under the class lock. Later calls keep the first instance and ignore
     * their context.
     */
    public static void init(Context context)
    {
        if (sInstance == null) {
            synchronized (PingbackClient.class) {
                if (sInstance == null) {
                    sInstance = new PingbackClient(context);
                }
            }
        }
    }

    public static PingbackClient getInstance()
    {
        checkInitialized();
        return sInstance;
    }

    static void checkInitialized()
    {
        if (sInstance == null) {
            throw new IllegalStateException("invoke init first!");
        }
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {

        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            // Every activity implementing PingbackHostAware receives the same lazily created
            // PingbackHost2. Such an activity can skip the start pingback by returning false from
            // shouldNotify. Other activities always send one.
            if (activity instanceof PingbackHostAware) {
                PingbackHostAware hostAware = ((PingbackHostAware) activity);
                if (pingbackHost == null)
                    pingbackHost = new PingbackHost2();
                hostAware.setPingbackHost(pingbackHost);
                if (!hostAware.shouldNotify()) //由Activity决定是否通知PingbackManager
                {
                    return;
                }
            }

            sendStartPingback();

        }

        @Override
        public void onActivityResumed(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {

        }


        @Override
        public void onActivityStopped(Activity activity)
        {
            // Mirrors onActivityStarted. An activity that answers shouldNotify the same way at
            // start and at stop therefore sends a matching retain and release.
            if (activity instanceof PingbackHostAware) {

                PingbackHostAware hostAware = ((PingbackHostAware) activity);
                if (pingbackHost == null)
                    pingbackHost = new PingbackHost2();

                hostAware.setPingbackHost(pingbackHost);
                if (!hostAware.shouldNotify()) {
                    return;
                }
            }

            sendStopPingback();

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {

        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {

        }
    };

    void sendStartPingback()
    {
        // While disconnected, this becomes a queued typeStart task. Once run, it calls retain on
        // the manager and logs a RemoteException instead of passing it on.
        runOrQueue(new PendingTask()
        {
            @Override
            public void run()
            {
                if (pingbackManager != null) {
                    try {
                        pingbackManager.retain();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public int getType()
            {
                return typeStart;
            }
        });
    }

    void flushTasks(int type)
    {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            // Iterates a copy so that removing the tasks it runs from pendingTasks does not
            // disturb the loop. Tasks of other types stay queued in their original order.
            List<PendingTask> copy = new ArrayList<>(pendingTasks);
            for (PendingTask task : copy) {
                if (task.getType() == type) {
                    task.run();
                    // remove matches by equals, which these anonymous tasks do not override. It
                    // therefore drops exactly the task just run.
                    pendingTasks.remove(task);
                }//end if
            }//end for
        }//end if
    }

    void runOrQueue(PendingTask task)
    {
        // Example: a start reported before connection is queued, while the same call after
        // connection calls retain immediately.
        if (pingbackManager == null) {
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }


    interface PendingTask
    {
        void run();

        int getType();
    }

    ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Flushing register tasks first means the listener is added before any queued retain
            // or release reaches the manager. Within one type, tasks run in the order they were
            // queued.
            pingbackManager = IPingbackManager.Stub.asInterface(service);
            flushTasks(typeRegister);
            flushTasks(typeStart);
            flushTasks(typeStop);
            flushTasks(typeOther);
            ready = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // After a disconnect, new tasks queue again until the next onServiceConnected.
            ready = false;
            pingbackManager = null;
        }
    };

    /**
     * Keeps the listener for each app registered in the main process. A second register for the
     * same app replaces the earlier entry.
     */
    HashMap<Application, AppStateChangeListener> listenerMap = new HashMap<>();

    /**
     * 绑定PingbackManagerService并注册生命周期回调；
     * 当前进程是主进程时，将listener注册到PingbackManager。
     */
    public boolean register(Application app, final AppStateChangeListener listener)
    {
        // Returns false for a null app. Otherwise it returns whether the app was newly added to
        // registeredApps. A repeated call with the same app returns false, although it still binds
        // and registers the callbacks again.
        if (app == null)
            return false;

        if (registeredApps == null)
            registeredApps = new HashSet<>();

        try {
            // A failing bindService is logged and registration continues. Queued tasks then wait
            // until a connection arrives.
            app.bindService(new Intent(app, PingbackManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (listener != null) {
            // The listener task is queued only in the main process. In other processes the
            // listener is not passed to the manager.
            if (ProcessUtils.isMainProcess()) {
                listenerMap.put(app, listener);
                runOrQueue(new PendingTask()
                {
                    @Override
                    public void run()
                    {
                        try {
                            // This runs only once pingbackManager is set, either directly from
                            // runOrQueue or from flushTasks after the assignment in
                            // onServiceConnected.
                            pingbackManager.addAppStateChangeListener(listener);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public int getType()
                    {
                        return typeRegister;
                    }
                });
            }
        }


        return registeredApps.add(app);
    }

    void sendStopPingback()
    {
        // Queued as typeStop. On connection, every queued stop therefore runs after every queued
        // start, whatever order the callbacks arrived in.
        runOrQueue(new PendingTask()
        {
            @Override
            public void run()
            {
                try {
                    if (pingbackManager != null)
                        pingbackManager.release();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getType()
            {
                return typeStop;
            }
        });
    }

    /**
     * Reports whether the connection exists and the queued tasks have been flushed.
     */
    public synchronized boolean isReady()
    {
        return ready;
    }

    /**
     * Implemented by activities that take the shared PingbackHost2 and decide whether their start
     * and stop are reported.
     */
    public interface PingbackHostAware
    {
        void setPingbackHost(PingbackHost2 host);

        boolean shouldNotify();
    }

    /**
     * Member-less inner class. PingbackClient hands one instance to every PingbackHostAware
     * activity.
     */
    public class PingbackHost2
    {
    }
}
