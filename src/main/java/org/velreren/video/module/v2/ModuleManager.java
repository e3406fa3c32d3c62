package org.velreren.video.module.v2;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.velreren.context.QyContext;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * The module bus by API: a module registers its instance under its name, callers look it up by
 * name and API interface.
 */
public class ModuleManager {
    private static String sProcessName;

    public static String getCurrentProcessName() {
        if (TextUtils.isEmpty(sProcessName)) {
            Context context = QyContext.getAppContext();
            sProcessName = context == null ? null : DeviceUtil.getCurrentProcessName(context);
        }
        return sProcessName;
    }

    public static void registerModule(String moduleName, Object module) {
        ModuleCenter.getInstance().registerModule(moduleName, module);
    }

    /**
     * The instance registered in this process, else the one its implementation was registered
     * with; null when neither answers the API.
     */
    public static <T> T getModule(String moduleName, Class<T> api) {
        ModuleCenter center = ModuleCenter.getInstance();
        Object module = center.getModule(moduleName);
        if (module == null) {
            String impl = center.getModuleImpl(moduleName);
            module = impl == null ? null : center.getModuleInstance(impl);
        }
        return api.isInstance(module) ? api.cast(module) : null;
    }

    /** Posts an event to every module of the app, on the default EventBus. */
    public static void postGlobalEvent(BaseEventBusMessageEvent<?> event) {
        EventBus.getDefault().post(event);
    }
}
