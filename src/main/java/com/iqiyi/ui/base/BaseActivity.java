package com.iqiyi.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iqiyi.wow.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's base screen with a title bar (see com.iqiyi.ui.activity.BaseActivity) whose
 * {@link Subscribe} methods get the app's events from onCreate to onDestroy.
 */
public class BaseActivity extends com.iqiyi.ui.activity.BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event bus refuses a subscriber without any @Subscribe method.
        if (hasSubscribers()) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Shows (or hides) the strip above the content, painted in color with dark or light status bar
     * text and icons.
     */
    public void setupTitleBar(boolean enabled, int color, boolean darkFont) {
        setTitleBarEnabled(enabled);
        getTitleBarView().setBackgroundColor(color);
        setStatusBarStyle(enabled, color, darkFont);
    }

    boolean hasSubscribers() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
