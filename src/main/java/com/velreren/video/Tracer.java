package com.velreren.video;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Named start-up traces: begin marks a name, end logs how long it took since.
 */
public class Tracer {
    static final Map<String, Long> sStarts = new HashMap<>();

    public static synchronized void begin(String name) {
        sStarts.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(String name) {
        Long start = sStarts.remove(name);
        if (start != null) {
            Log.d("Tracer", name + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
