/*
 * Process-wide singleton mapping string keys to Communication objects. getModule tries the
 * registered map, then copies a hit from the lazy map into the registered map, then hands back the
 * passport singleton for key "passport", and otherwise returns a new EmptyCommunication or null
 * depending on notNull. registerModule fills the registered map, and the fixed-key getters are
 * thin wrappers over getModule.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.icommunication.ModuleBean;

public class ModuleRegistry {
    private boolean initialized;
    private ConcurrentHashMap<String, Communication> modules = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>> moduleClassesByType = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Communication> lazyModules = new ConcurrentHashMap<>();
    private Handler mainHandler;

    private Context context;
    private boolean debugMode;

    private ModuleRegistry(){
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * InstanceHolder is loaded on the first getInstance call, and class initialization runs once,
     * so a single registry is created.
     */
    private static class InstanceHolder{
        private static final ModuleRegistry instance = new ModuleRegistry();
    }

    public static ModuleRegistry getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * notNull picks the miss result: with nothing registered under "x", getModule("x", true)
     * returns null while getModule("x", false) returns a new EmptyCommunication.
     */
    public <T extends ModuleBean> Communication<T> getModule(String key, boolean notNull){
        if(!TextUtils.isEmpty(key)){
            Communication module = modules.get(key);
            if(module == null){
                module = lazyModules.get(key);
                if(module != null){
                    // The lazy entry is copied into modules so later lookups hit the first map; it
                    // is also left in lazyModules.
                    registerModule(key, module);
                }else {
                    // The passport singleton is returned whatever notNull is and is not
                    // registered, so a module registered under "passport" takes precedence over
                    // it.
                    if("passport".equals(key)){
                        final PassportCommunication communication = PassportCommunication.getInstance();
                        return (Communication<T>) communication;
                    }else {
                        // The EmptyCommunication is not registered, so every miss builds a new
                        // one.
                        if(!notNull)
                            module = new EmptyCommunication<>();
                    }
                }
            }
            return module;
        }
        // Reached only for a null or empty key.
        AppLogger.error("ModuleManager", "ModuleManager->getModule fail:");
        if(!notNull)
            return new EmptyCommunication<>();
        return null;
    }

    public void registerListener(Object listener){
        EventBusHelper.getInstance().register(listener);
    }

    public void registerModule(String key, Communication module){
        // A null or empty key or a null module is dropped without a log; an existing key is
        // overwritten.
        if(!TextUtils.isEmpty(key) && module != null){
            AppLogger.info("ModuleManager", "ModuleManager->registerModule:", key);
            modules.put(key, module);
        }
    }

    public boolean isDebugMode(){
        return debugMode;
    }

    public Context getContext() {
        return context;
    }

    public <T extends ModuleBean> Communication<T> getPassportModule(){
        return getModule("passport", false);
    }

    public <T extends ModuleBean> Communication<T> getQiyiClientModule(){
        return getModule("qiyi_client", false);
    }

    public <T extends ModuleBean> Communication<T> getFingerprintModule(){
        return getModule("fingerprint", false);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
