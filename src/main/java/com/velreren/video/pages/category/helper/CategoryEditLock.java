package com.velreren.video.pages.category.helper;

import org.velreren.context.mode.AppMode;

/** Whether the channel list's editing is off: in the app's special (basic pages) mode. */
public class CategoryEditLock {

    public static boolean isActive() {
        return AppMode.isSpecialMode();
    }
}
