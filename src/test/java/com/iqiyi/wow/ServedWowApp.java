package com.iqiyi.wow;

import android.content.Context;

import java.io.IOException;

/**
 * The manifest's application, WowApp, given what a phone gives it before it attaches: a native
 * library folder (Fresco's SoLoader reads it) and the app's host setting pointed at the stand-in
 * server (WowApp reads it at creation). The start and the start test run with it.
 */
public class ServedWowApp extends WowApp {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        try {
            server.StandInServer.shared().pointAppAt(base);
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
        super.attachBaseContext(base);
    }
}
