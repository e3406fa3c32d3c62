package org.velreren.android.coreplayer.utils;

import org.velreren.context.back.BackPopupManager;

/**
 * Lets the pages after the player offer the "back" bubble to the app that opened the player.
 */
public class BackPopupHelper {

    public static void show() {
        BackPopupManager.getInstance().setEnabled(true);
    }
}
