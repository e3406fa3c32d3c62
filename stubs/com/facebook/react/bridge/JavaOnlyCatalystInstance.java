// Stand-in for React Native's native JavaScript runtime (CatalystInstanceImpl and its JS engine),
// which does not load here. It gives the context its message queues and holds the native modules
// handed to it, so view managers and modules find each other through the context as in the app;
// calls to JavaScript modules run no JavaScript; they are kept in jsCalls (module, method, arguments)
// as the bridge would queue them.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyCatalystInstance implements CatalystInstance {

    final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    final Map<Class<?>, JavaScriptModule> jsModules = new LinkedHashMap<>();
    /**
     * Each entry holds the interface's simple name, the method name and the raw argument array,
     * added by the proxy's handler.
     */
    public final List<Object[]> jsCalls = new java.util.ArrayList<>();
    final ReactQueueConfiguration queueConfiguration;
    String sourceURL;
    boolean ranBundle, destroyed;

    public JavaOnlyCatalystInstance() {
        queueConfiguration = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(),
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        JavaScriptModule module = jsModules.get(jsInterface);
        if (module == null) {
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("equals") ? proxy == args[0]
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : jsInterface.getName();
                            }
                            jsCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args});
                            return null;
                        }
                    });
            jsModules.put(jsInterface, module);
        }
        return (T) module;
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return getNativeModule(nativeModuleInterface) != null;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return nativeModules.values();
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
        for (NativeModule module : modules.getAllModules()) {
            addNativeModule(module);
        }
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return queueConfiguration;
    }

    @Override
    public void runJSBundle() {
        ranBundle = true;
    }

    @Override
    public boolean hasRunJSBundle() {
        return ranBundle;
    }

    @Override
    public String getSourceURL() {
        return sourceURL;
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        sourceURL = deviceURL;
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        sourceURL = assetURL;
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        this.sourceURL = sourceURL;
    }

    @Override
    public void loadScriptFromDeltaBundle(String sourceURL, NativeDeltaClient deltaClient, boolean loadSynchronously) {
        this.sourceURL = sourceURL;
    }

    /**
     * The body is empty, so a call made directly through here is neither sent anywhere nor added
     * to jsCalls. React Native queues such a call for the JavaScript thread.
     */
    @Override
    public void callFunction(String module, String method, NativeArray arguments) {
    }

    /**
     * Callback invocations are dropped here. React Native passes them to JavaScript by callback
     * id.
     */
    @Override
    public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
    }

    @Override
    public void destroy() {
        destroyed = true;
        for (NativeModule module : nativeModules.values()) {
            module.onCatalystInstanceDestroy();
        }
        queueConfiguration.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void initialize() {
        for (NativeModule module : nativeModules.values()) {
            module.initialize();
        }
    }

    @Override
    public <T extends JSIModule> T getJSIModule(Class<T> moduleClass) {
        return null;
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void registerSegment(int segmentId, String path) {
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }

    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        // Always null in this stub, whereas React Native returns the holder of its JavaScript
        // context.
        return null;
    }

    @Override
    public void addJSIModules(List<JSIModuleSpec> jsiModules) {
    }

    @Override
    public void handleMemoryPressure(int level) {
    }
}
