package org.velreren.android.pingback.utils;

import android.os.Bundle;

import java.util.UUID;

public class PingbackUtils {

    /**
     * The "de" of this run: made once per process, so that the global variable provider of the
     * main process hands one value to every other process.
     */
    private static final String DE = UUID.randomUUID().toString();

    public static Bundle getDeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("data", DE);
        return bundle;
    }
}
