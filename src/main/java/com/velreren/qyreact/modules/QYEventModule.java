/*
 * Bridges native app events and React Native JavaScript in both directions. JavaScript calls emit
 * and the loading and close methods, which either act on the current activity directly, wrap the
 * call in a ReactEvent for ReactEventManager, or send a local refresh broadcast. In the other
 * direction, three listeners forward to JavaScript through RCTDeviceEventEmitter: fixed login,
 * logout, user-info and skin broadcasts, network status changes, and a receiver for action names
 * that JavaScript registers at runtime. The constructor registers these listeners and
 * onCatalystInstanceDestroy releases them, so the two must stay paired.
 */
package com.velreren.qyreact.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velreren.baselib.net.AbsNetworkChangeCallback;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.qyreact.container.activity.ReactLoadingContainer;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.event.ReactEvent;
import com.velreren.qyreact.event.ReactEventManager;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.HashSet;
import java.util.Set;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Registered with React Native under NAME, which JavaScript uses to look the module up; getName
 * returns the same constant.
 */
@ReactModule(name = QYEventModule.NAME)
public class QYEventModule extends ReactContextBaseJavaModule {
    /**
     * Event names delivered to JavaScript; the login and user-info events carry the user map from
     * sendMessage, while logout carries no payload.
     */
    public static String EVENT_USER_LOGIN = "EventUserLogin";
    public static String EVENT_USER_LOGOUT = "EventUserLogout";
    public static String EVENT_USERINFO_CHANGE = "EventUserInfoChange";


    /**
     * Local broadcast actions that ReactReceiver listens for; each is translated into one of the
     * event names above.
     */
    public static String ACTION_LOGIN = "action.login.notify.rn";
    public static String ACTION_LOGOUT = "action.logout.notify.rn";
    public static String ACTION_USERINFO_CHANGE = "action.userInfoChange.notify.rn";

    public static String ACTION_SKIN_CHANGE = "org.velreren.video.action.SKIN_CHANGE";

    /**
     * Action of the local broadcast sent by emitRefreshFinish; that broadcast carries no extras.
     */
    public static String BROADCAST_ACTION_REFRESH_FINISH = "reactRefreshFinish";

    final public static String NAME = "QYRNEventModule";

    /**
     * Field initializers for the receivers and the observed-action set run after super returns and
     * before this body, so registerReceiver sees them non-null. The action set is still empty
     * here, so no custom receiver is registered yet.
     */
    public QYEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        registerReceiver();
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Runs when the React instance is torn down and releases the listeners added by the
     * constructor, so they do not outlive the bridge.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        unregisterReceiver();
    }

    /**
     * Forwards the call as a ReactEvent of type 1 carrying the ID, payload and promise. The
     * promise is not settled here; it travels with the event and is left to whatever handles it in
     * ReactEventManager.
     */
    @ReactMethod
    public void emit(String uniqueID, ReadableMap readableMap, Promise promise) {
        ReactEvent event = new ReactEvent(1);
        event.setUniqueID(uniqueID);
        event.setReadableMap(readableMap);
        event.setPromise(promise);
        ReactEventManager.getInstance().emitEvent(event);
    }

    /**
     * When the current activity is a ReactLoadingContainer, this method shows the spinner itself;
     * otherwise it needs a non-empty uniqueID to address a ReactEvent of type 5. Bridge methods
     * run off the main thread, hence runOnUiThread, and the promise resolves once the work is
     * posted, before the spinner appears.
     */
    @ReactMethod
    public void emitShowLoading(String uniqueID, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactLoadingContainer) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactLoadingContainer) activity).showLoading();
                }
            });
        } else {
            // Without an ID the event cannot be addressed, so the call is rejected and returns
            // before the resolve below.
            if (TextUtils.isEmpty(uniqueID)) {
                if (promise != null) {
                    promise.reject("emitShowLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactEvent event = new ReactEvent(5);
            event.setUniqueID(uniqueID);
            ReactEventManager.getInstance().emitEvent(event);
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Finishes whatever activity is current and ignores uniqueID; with no current activity it
     * still resolves.
     */
    @ReactMethod
    public void emitClose(String uniqueID, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Mirror of emitShowLoading using hideLoading and event type 6; the same empty-ID rejection
     * applies on the event path.
     */
    @ReactMethod
    public void emitHideLoading(String uniqueID, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactLoadingContainer) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReactLoadingContainer) activity).hideLoading();
                }
            });
        } else {

            if (TextUtils.isEmpty(uniqueID)) {
                if (promise != null) {
                    promise.reject("emitHideLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactEvent event = new ReactEvent(6);
            event.setUniqueID(uniqueID);
            ReactEventManager.getInstance().emitEvent(event);
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Notifies native code through LocalBroadcastManager rather than ReactEventManager; uniqueID
     * is not used, so every receiver registered for this action gets the broadcast.
     */
    @ReactMethod
    public void emitRefreshFinish(String uniqueID, Promise promise) {
        LocalBroadcastManager.getInstance(getReactApplicationContext())
                .sendBroadcast(new Intent(QYEventModule.BROADCAST_ACTION_REFRESH_FINISH));
        if (promise != null) {
            promise.resolve(null);
        }
    }



    /**
     * Turns NetworkStatus changes into an EventNetworkChanged event whose networkType is a string
     * code; for example WIFI becomes "1" and OFF becomes "0".
     */
    class NetworkCallback extends AbsNetworkChangeCallback {

        QYEventModule owner = QYEventModule.this;

        @Override
        public void onNetworkChange(boolean hasNetwork) {
            super.onNetworkChange(hasNetwork);
        }

        @Override
        public void onNetworkChange(NetworkStatus networkStatus) {
            super.onNetworkChange(networkStatus);

            // A status not matched below leaves networkType null, and the event is still sent with
            // that null value.
            String networkType = null;
            // Any exception from building or emitting the event is logged and not rethrown.
            try {
                if (networkStatus == NetworkStatus.OFF) {
                    //没有网络
                    networkType = "0";
                } else if (networkStatus == NetworkStatus.MOBILE_2G) {
                    networkType = "5";//2G
                } else if (networkStatus == NetworkStatus.MOBILE_3G) {
                    networkType = "6";//3G
                } else if (networkStatus == NetworkStatus.MOBILE_4G) {
                    networkType = "7";//4G
                } else if (networkStatus == NetworkStatus.WIFI) {
                    networkType = "1";//WIFI
                } else if (networkStatus == NetworkStatus.OTHER) {
                    networkType = "-1";//UNKNOWN
                }

                WritableMap map = new WritableNativeMap();
                map.putString("networkType", networkType);
                owner.getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("EventNetworkChanged", map);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                QYReactLog.e("onNetworkChange error:", e);
            }
        }

    }

    /**
     * Action names JavaScript asked to observe; the set makes repeated adds idempotent and is the
     * only source for the EventReceiver filter.
     */
    Set<String> mCustomObserveActions = new HashSet<>();

    /**
     * An IntentFilter cannot be changed after registration, so adding a new action unregisters the
     * receiver and registers it again with a filter built from the whole set. Empty or already
     * observed names change nothing, and the promise resolves either way.
     */
    @ReactMethod
    public void addNativeNotificationObserver(String actionName, Promise promise) {
        if (!TextUtils.isEmpty(actionName) && !mCustomObserveActions.contains(actionName)) {
            mCustomObserveActions.add(actionName);
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Rebuilds the registration the same way after removing the name; when the set becomes empty,
     * registerEventReceiver does nothing, which leaves the receiver unregistered.
     */
    @ReactMethod
    public void removeNativeNotificationObserver(String actionName, Promise promise) {
        if (!TextUtils.isEmpty(actionName) && mCustomObserveActions.contains(actionName)) {
            mCustomObserveActions.remove(actionName);
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Relays each observed broadcast to JavaScript, using the intent action itself as the event
     * name.
     */
    class EventReceiver extends BroadcastReceiver {
        QYEventModule owner = QYEventModule.this;

        /**
         * Flattens extras to strings via toString, so their types are lost. For example, an int
         * extra 3 arrives as "3", a null extra arrives as null, and a missing bundle gives an
         * empty map.
         */
        WritableMap bundleToMap(Bundle bundle) {
            WritableMap map = new WritableNativeMap();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object obj = bundle.get(key);
                    map.putString(key, obj != null ? obj.toString() : null);
                }
            }
            return map;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap params = bundleToMap(intent.getExtras());
            owner.getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(intent.getAction(), params);
        }
    }

    /**
     * Builds one filter with all observed actions and registers a single, lazily created
     * EventReceiver. The same instance is reused across rebuilds so unregisterEventReceiver can
     * find it, and registration failures are logged rather than thrown.
     */
    void registerEventReceiver() {
        if (mCustomObserveActions.size() > 0) {
            IntentFilter intentFilter = new IntentFilter();
            for (String action : mCustomObserveActions) {
                intentFilter.addAction(action);
            }
            if (mEventReceiver == null) {
                mEventReceiver = new EventReceiver();
            }
            try {
                LocalBroadcastManager.getInstance(QYReactEnv.getContext()).registerReceiver(mEventReceiver, intentFilter);
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                QYReactLog.e("registerEventReceiver fail", e);
            }
        }
    }

    /**
     * Does nothing until registerEventReceiver has created the receiver; failures are logged and
     * not rethrown.
     */
    void unregisterEventReceiver() {
        try {
            if (mEventReceiver != null) {
                LocalBroadcastManager.getInstance(QYReactEnv.getContext()).unregisterReceiver(mEventReceiver);
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("unregisterEventReceiver fail", e);
        }
    }

    /**
     * Created by registerEventReceiver and null until JavaScript first observes an action.
     */
    EventReceiver mEventReceiver;
    ReactReceiver mReactReceiver = new ReactReceiver();
    NetworkCallback mNetworkChangeCallback = new NetworkCallback();

    /**
     * Forwards the fixed account and skin broadcasts. Broadcasts that arrive while no React
     * instance is active are dropped, because emitting needs the JavaScript modules.
     */
    class ReactReceiver extends BroadcastReceiver {

        QYEventModule owner = QYEventModule.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!owner.getReactApplicationContext().hasActiveCatalystInstance()) {
                return;
            }

            if (ACTION_LOGIN.equals(intent.getAction())) {
                sendMessage(EVENT_USER_LOGIN);
            } else if (ACTION_USERINFO_CHANGE.equals(intent.getAction())) {
                sendMessage(EVENT_USERINFO_CHANGE);
            } else if (ACTION_LOGOUT.equals(intent.getAction())) {
                owner.getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(EVENT_USER_LOGOUT, null);
            } else if (ACTION_SKIN_CHANGE.equals(intent.getAction())) {
                // Skin changes send the current theme map from ThemeModule as the
                // QYThemeChangeEvent payload.
                owner.getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("QYThemeChangeEvent", ThemeModule.getCurrentTheme());
            }
        }
    }

    /**
     * Registers the fixed-action receiver, the network callback and any custom observers in that
     * order inside one try block. If an earlier step throws, the later ones are skipped and the
     * error is only logged.
     */
    void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_USERINFO_CHANGE);
        filter.addAction(ACTION_SKIN_CHANGE);

        try {
            LocalBroadcastManager.getInstance(QYReactEnv.getContext()).registerReceiver(mReactReceiver, filter);

             NetworkChangeReceiver.getNetworkChangeReceiver(getReactApplicationContext()).registReceiver(mNetworkChangeCallback);

            registerEventReceiver();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("registerReceiver fail", e);
        }
    }

    /**
     * Undoes registerReceiver in the same order; as there, a failure in one step skips the
     * remaining ones.
     */
    void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(QYReactEnv.getContext()).unregisterReceiver(mReactReceiver);

            NetworkChangeReceiver.getNetworkChangeReceiver(getReactApplicationContext()).unRegistReceiver(mNetworkChangeCallback);

            unregisterEventReceiver();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("unregisterReceiver fail", e);
        }
    }

    /**
     * Emits the given event with a user map from UserModule.createUserInfo, or with a null payload
     * when UserModule is not registered with the React instance.
     */
    void sendMessage(String action) {
        UserModule userModule = getReactApplicationContext().getCatalystInstance().getNativeModule(UserModule.class);
        WritableMap params = userModule != null ? userModule.createUserInfo() : null;
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(action, params);
    }


}
