/*
 * Runs JavaScript through a JsRuntime chosen from an ordered list of runtime types, trying each
 * until one initializes. Calls made before a runtime is ready are wrapped and queued, then posted
 * to the main thread once init succeeds or every type has failed. After a success, bridge.init
 * receives a description of the device before the queued calls are posted. Lifecycle ON_DESTROY
 * tears the engine down, and a shared lock with the destroyed flag makes sure a runtime finishing
 * init after destroy is torn down too.
 */
package org.velreren.basecard.v4.context.js;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecard.common.config.CardSwitch;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.v3.exception.CardExceptionReporter;
import org.velreren.basecard.v4.exception.JsRuntimeException;

public class JsEngine implements GenericLifecycleObserver, JsBridge {

    JsRuntime runtime;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    CopyOnWriteArrayList<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    HashMap<String, Object> pendingParams = new HashMap<>();
    JsRuntimeFactory runtimeFactory = new DefaultJsRuntimeFactory();
    JsHost host;
    volatile boolean ready;
    boolean destroyed;

    /**
     * Reads the first line of /proc/<pid>/cmdline; String.trim also strips the trailing NUL
     * characters that pad that file. Any failure, including an empty file where readLine returns
     * null, yields null.
     */
    public static String getProcessName() {
        String cmdLine = null;
        BufferedReader reader = null;
        try {
            int pid = android.os.Process.myPid();
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            reader = new BufferedReader(new FileReader(cmdlineFile));
            cmdLine = reader.readLine().trim();
            reader.close();
            // Cleared after a normal close so the finally block only closes the reader when an
            // exception cut the read short.
            reader = null;
        } catch (Exception e) {
            cmdLine = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return cmdLine;
    }

    public JsEngine(Activity activity, JsHost host) {
        this.host = host;
        if (CardStatics.isDebug()) {
            CardLog.verbose("JsEngine", "init ", getProcessName());
        }
        ready = false;

        // runtime types, tried in list order until one initializes
        List<Integer> types = new ArrayList<>(2);
        // Type 1 leads only when multiple runtimes are enabled, it is preferred and the device
        // runs API 21 or higher; otherwise type 0 leads and, with multiple runtimes off, is the
        // only choice.
        if (CardSwitch.isMultiRuntimeEnabled()) {
            if (CardSwitch.isAlternativeRuntimePreferred() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                types.add(1);
                types.add(0);
            } else {
                types.add(0);
                types.add(1);
            }
        } else {
            types.add(0);
        }

        initRuntime(activity, types, 0);
    }

    /**
     * With fun null, params[0] is taken as the complete script, which is how callbackJs passes its
     * text. Otherwise it builds className.fun(p1,p2), e.g. "bridge", "init", {"{debug:true}"}
     * gives bridge.init({debug:true}); params are pasted in unquoted, so string arguments must
     * already carry their quotes.
     */
    private void invokeJs(String className, String fun, String... params) {
        // Queued calls flushed after every runtime type failed end here, since runtime is still
        // null.
        if (runtime == null) {
            return;
        }
        String func;
        if (fun == null) {
            func = params[0];
        } else {
            StringBuilder param = new StringBuilder();
            StringBuilder func2 = new StringBuilder();
            for (String s : params) {
                param.append(s).append(",");
            }
            // Drops the trailing comma; with no params the call becomes fun().
            if (param.length() > 0) {
                param.replace(param.length() - 1, param.length(), "");
            }
            if (className != null) {
                func2.append(className).append(".");
            }
            func2.append(fun).append("(").append(param.toString()).append(")");
            func = func2.toString();
        }
        CardLog.debug("JsEngine", func);
        if (TextUtils.isEmpty(func)) {
            CardLog.debug("JsEngine", func, "  The function is null or empty.");
            return;
        }
        // Script errors are reported instead of thrown to the caller, which may be a task posted
        // on the main thread.
        try {
            runtime.evaluate(func);
        } catch (Throwable throwable) {
            CardExceptionReporter.report(throwable, "Kz");
        }
    }

    /**
     * Takes tasks from the head one at a time and posts each to the main thread, so they run in
     * the order callFunction queued them; the copy-on-write list lets other threads keep adding
     * while this loop runs.
     */
    void flushPendingTasks() {
        while (!pendingTasks.isEmpty()) {
            mainHandler.post(pendingTasks.remove(0));
        }
    }

    /**
     * Tries types[position] and, on a null runtime from the factory or a failed init, recurses
     * with position + 1. Running past the end still flushes the queue, so waiting calls are
     * released and do nothing, and reports that every type failed.
     */
    void initRuntime(final Activity activity, final @NonNull List<Integer> types,final int position) {
        if (position < 0 || position >= types.size()) {
            flushPendingTasks();
            CardExceptionReporter.report(new JsRuntimeException("All JSRuntime init failed"), "kz");
            return;
        }
        final Integer integer = types.get(position);
        final JsRuntime candidate = runtimeFactory.createRuntime(integer);
        if(candidate == null){
            initRuntime(activity,types,position+1);
        }else {
            candidate.init(activity, host, new JsRuntime.JsRuntimeInitCallback() {
                @Override
                public void onInitFinished(boolean success) {
                    // Set even when the engine was already destroyed; runtime then stays null and
                    // invokeJs ignores the calls.
                    ready = success;
                    if (success) {
                        // Same lock as destroy(): if destroy ran first it found runtime null and
                        // returned, so the new runtime must be torn down here; otherwise destroy
                        // sees runtime and tears it down itself.
                        synchronized (JsEngine.this) {
                            if (destroyed) {
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        candidate.destroy();
                                        host.onDestroy();
                                    }
                                });
                                return;
                            }
                            runtime = candidate;
                        }
                        // ready is already true, so bridge.init is evaluated at once, and the
                        // queued calls are posted only after that call has been issued.
                        initBridge();
                        flushPendingTasks();
                    } else {
                        // Moves on to the next type before reporting this type's failure.
                        initRuntime(activity,types,position+1);
                        CardExceptionReporter.report(new JsRuntimeException("JSRuntime Type:  "+
                                integer +"init failed"), "");
                    }
                }
            });
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Besides tearing down, unregisters this observer and drops the engine from
        // JsEngineRegistry, keyed by the lifecycle owner.
        if(event == Lifecycle.Event.ON_DESTROY){
            destroy();
            source.getLifecycle().removeObserver(this);
            JsEngineRegistry.engines.remove(source);
        }
    }

    @Override
    public void callFunction(final String className, final String fun, final String... params) {
        // Before a runtime is ready, the call is wrapped and queued for initRuntime to post later.
        if (ready) {
            invokeJs(className, fun, params);
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    invokeJs(className, fun, params);
                }
            });
        }
    }

    /**
     * Wraps fun in parentheses and calls it with the params, e.g. fun "function(a){}" with
     * {"1","'x'"} gives javascript:(function(a){})(1,'x'), then sends that text as a whole script
     * through callFunction.
     */
    @Override
    public void callbackJs(String fun, String... params) {
        StringBuilder functionHead = new StringBuilder();
        functionHead.append("javascript:(").append(fun).append(")(");

        for (String param : params) {
            functionHead.append(param).append(",");
        }
        if (params.length > 0) {
            functionHead.replace(functionHead.length() - 1, functionHead.length(), "");
        }

        String function = functionHead.append(")").toString();
        callFunction(null, null, function);
    }

    void initBridge() {
        if (runtime == null) {
            return;
        }
        // Passes device info as a JS object literal, e.g.
        // {debug:false,scale:2.0,screenWidth:1080,screenHeight:1920}.
        StringBuilder sb = new StringBuilder()
                .append("{")
                .append("debug:").append(CardStatics.isDebug())
                .append(",scale:").append(CardStatics.getContext().getResources().getDisplayMetrics().density)
                .append(",screenWidth:").append(CustomProgressView.getScreenWidth())
                .append(",screenHeight:").append(CustomProgressView.getScreenHeight())
                .append("}");

            callFunction("bridge", "init", sb.toString());
    }

    /**
     * 销毁
     */
    public void destroy() {

        synchronized (this) {
            destroyed = true;
            if (runtime == null) {
                return;
            }
        }
        CardLog.info("JsEngine", "onDestory mWebView");
        // Teardown is posted to the main thread. If no runtime has initialized yet, one that
        // initializes later is torn down when its init finishes.
        mainHandler.post(new Runnable() {
            public void run() {
                runtime.destroy();
                host.onDestroy();
            }
        });
    }
}
