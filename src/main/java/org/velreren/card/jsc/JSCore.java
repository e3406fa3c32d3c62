/*
 * Hosts a native JavaScript engine whose native calls run on a dedicated "JS_THREAD" handler
 * thread. init must run first because it creates the thread and handler; it then posts native
 * initialisation and the optional setup, and reports the outcome through the init callback.
 * addJavascriptInterface and evaluateJavascript post onto the same handler, so they run in call
 * order after initialisation. reset clears the Java-side registries, drops any queued work, and
 * posts native destruction followed by quitting the looper.
 */
package org.velreren.card.jsc;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSCore {
    /**
     * Maps each interface name to the Java object exposed under it.
     */
    Map<String, Object> javascriptInterfaces = new HashMap<>();
    /**
     * Maps interface name to method name to all overloads with that name.
     */
    Map<String, Map<String, List<Method>>> interfaceMethods = new HashMap<>();
    HandlerThread handlerThread;
    Handler handler;

    static {
        // The native libraries are loaded once when the class is initialised, in this fixed order.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("icu_common");
        System.loadLibrary("jsc");
        System.loadLibrary("cardjsc");
    }

    public JSCore() {
    }

    public void reset() {
        javascriptInterfaces.clear();
        interfaceMethods.clear();
        javascriptInterfaces.clear();
        // The handler exists only after init, so reset before init just clears the maps.
        if (handler != null) {
            handlerThread = null;
            // Queued scripts and registrations are removed first, so native_destroy is the next
            // task to run and nothing queued runs after it.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    native_destroy();
                    Looper.myLooper().quit();
                }
            });
        }
    }

    public void addJavascriptInterface(final Object object, final String name) {
        // Duplicate names are ignored and the first registered object is kept.
        if (javascriptInterfaces.containsKey(name)) {
            return;
        }

        javascriptInterfaces.put(name, object);

        // register in js thread
        final JSCore core = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Method[] methods = object.getClass().getDeclaredMethods();
                List<String> methodNames = new ArrayList<String>();
                for(Method method : methods) {
                    // Below API 17 every declared method is exposed; from API 17 on, only methods
                    // annotated with JavascriptInterface are exposed.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                            || method.getAnnotation(JavascriptInterface.class) != null) {
                        methodNames.add(method.getName());
                        core.registerMethod(name, method);
                    }
                }

                // Overloaded methods add their name more than once, so this array can contain
                // repeated names.
                String[] npNames = methodNames.toArray(new String[methodNames.size()]);
                core.native_addJavascriptInterface(name, object, npNames);
            }
        });
    }

    public void evaluateJavascript(final String script) {
        final JSCore core = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                core.native_evalueateJavascript(script);
            }
        });
    }

    void registerMethod(String name, Method method) {
        Map<String, List<Method>> methods = interfaceMethods.get(name);
        if (methods == null) {
            methods = new HashMap<String, List<Method>>();
            interfaceMethods.put(name, methods);
        }

        List<Method> list = methods.get(method.getName());
        if (list == null) {
            list = new ArrayList<Method>();
            methods.put(method.getName(), list);
        }

        list.add(method);
    }

    /**
     * 初始化，在js线程进行回调
     * @param useJit
     */
    public void init(final boolean useJit, final JSCoreSetup holder, final JSCoreInitCallback component) {
        handlerThread = new HandlerThread("JS_THREAD");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        final JSCore core = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Setup runs only if native initialisation succeeded, and the callback receives
                // the combined result on the JS thread.
                boolean inited = core.initNative(useJit);
                if (inited && holder != null) {
                    inited = holder.setup(core);
                }
                if (component != null) {
                    component.onInitFinished(inited);
                }
            }
        });
    }

    boolean initNative(boolean useJit) {
        try {
            // An exception from native initialisation is printed and treated as a failed init.
            return native_init(useJit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private native boolean native_init(boolean useJit);

    private native boolean native_destroy();

    private native void native_evalueateJavascript(String script);

    private native void native_addJavascriptInterface(String name, Object object, String[] methodNames);
}
