package com.iqiyi.wow;

import android.content.Context;

import java.io.IOException;

import server.StandInServer;

/**
 * The app as it starts on a device whose host setting names the stand-in server (stubs/server):
 * WowApp reads that setting while it starts, and Robolectric creates the application before a test
 * runs, so the setting is written here, just before WowApp attaches. So is the folder of the app's
 * native libraries, which a device's package manager names and Robolectric leaves empty (Fresco's
 * library loader, started at launch, wants it).
 */
public class ServedWowApp extends WowApp {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            StandInServer.shared().pointAppAt(base);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.attachBaseContext(base);
    }
}
