/*
 * Placeholder activity standing in for an activity that lives in a component which may not be
 * loaded yet. On creation it binds a content view, works out which activity class the target
 * intent resolves to, finds the component holding it, and installs and loads that component on a
 * shared single-thread executor. When loading completes, callback verifies the class loads through
 * the component's class loader, starts the target intent and closes this screen; failure paths log
 * and finish. Subclasses can replace the relaunched intent, the content view and the not-found
 * fallback.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.iqiyi.dynamic.component.ComponentHost;
import com.iqiyi.dynamic.component.ComponentManager;
import com.iqiyi.dynamic.component.R;
import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.ComponentInfo;
import com.iqiyi.dynamic.component.bean.ComponentRuntime;
import com.iqiyi.dynamic.component.callback.LoadCallback;
import com.iqiyi.dynamic.component.exception.ComponentInstallException;
import com.iqiyi.dynamic.component.exception.ComponentNotFoundException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ComponentRecoveryActivity extends Activity {

    /**
     * Filled in by onCreate and read later by the install task and callback.
     */
    ComponentManager componentManager;
    ComponentInfo componentInfo;
    Intent targetIntent;
    String activityClassName;

    /**
     * Static, so all instances share one worker thread and installs started from different screens
     * run one after another.
     */
    static ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("installComponentIoService");
            return thread;
        }
    });

    public Intent getRecoveryIntent() {
        return getIntent();
    }

    /**
     * Called when no component matches the target class; the default gives up by calling
     * onFailure, while an override may call onSuccess to retry the lookup once.
     */
    public void showFallback(RecoveryCallback callback) {
        callback.onFailure();
    }

    public ContentViewBinder createContentView() {
        ContentViewBinder view = ComponentHost.getRecoveryContentView();
        if (view != null) {
            return view;
        }
        return new ContentViewBinder() {
            @Override
            public void bind(Activity activity) {
                activity.setContentView(R.layout.ui_recovery_component);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Null is passed up instead of savedInstanceState, so no view state is restored here; the
        // bundle is forwarded to the target activity as the "_savedInstanceState" extra.
        super.onCreate(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        createContentView().bind(this);
        targetIntent = getRecoveryIntent();
        targetIntent.putExtra("_savedInstanceState", savedInstanceState);

        // Must come after targetIntent is assigned, since resolution reads that field.
        activityClassName = resolveActivityClassName();
        componentManager = ComponentManager.getInstance();

        try {
            componentInfo = componentManager.findComponentInfo(activityClassName);
            ensureComponentInstalled();
        } catch (ComponentNotFoundException e) {
            e.printStackTrace();
            showFallback(new RecoveryCallback() {
                @Override
                public void onSuccess() {
                    // Second and last lookup attempt; another ComponentNotFoundException ends in
                    // onFailure and finish.
                    try {
                        componentInfo = componentManager.findComponentInfo(activityClassName);
                        ensureComponentInstalled();
                    } catch (ComponentNotFoundException e) {
                        e.printStackTrace();
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    Log.e("ComponentRecovery", "未知组件 " + activityClassName);
                    finish();
                }
            });
        }

    }

    /**
     * The empty body replaces the default restoring of view state, matching the null passed to
     * super.onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Returns quietly when no component info is known. Under InstallRegistry.LOCK it checks
     * whether the component is already being installed; if so it only registers a listener,
     * otherwise it queues install and load on ioExecutor, and load completion calls
     * callback.onSuccess.
     */
    void ensureComponentInstalled() {
        if (componentInfo == null) {
            return;
        }

        synchronized (InstallRegistry.LOCK) {
            final String compName = componentInfo.getName();
            if (InstallRegistry.isInstalling(compName)) {
                // 已在安装中，只登记监听
                InstallRegistry.addListener(compName, new InstallRegistry.Listener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Component component = AspectClosure.getInstance().install(componentInfo);
                            new ComponentLoader(ComponentRecoveryActivity.this, component)
                                    .load(new LoadCallback() {
                                        @Override
                                        public void onLoaded() {
                                            callback.onSuccess();
                                        }
                                    });
                        } catch (ComponentInstallException e) {
                            e.printStackTrace();
                            // The failure callback is posted to the UI thread, so finish runs
                            // there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the package manager which activity the target intent resolves to and returns its class
     * name, or null when nothing resolves.
     */
    String resolveActivityClassName() {
        Intent intent = targetIntent;
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component != null) {
            return component.getClassName();
        }
        return null;
    }

    /**
     * On success it loads the activity class through the component runtime's class loader as a
     * check, then starts the target intent and finishes; a ClassNotFoundException is rethrown as
     * RuntimeException before finish is reached, and with no component info nothing happens.
     */
    RecoveryCallback callback = new RecoveryCallback() {
        @Override
        public void onSuccess() {
            if (componentInfo != null) {
                ComponentRuntime componentRuntime = componentManager.getRuntime(componentInfo.getName());
                try {
                    componentRuntime.getClassLoader().loadClass(activityClassName);
                    startActivity(targetIntent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                finish();
            }
        }

        @Override
        public void onFailure() {
            Log.e("ComponentRecovery", "未知组件");
            finish();
        }
    };

    private interface RecoveryCallback {
        void onSuccess();

        void onFailure();
    }
}
