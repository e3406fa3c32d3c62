package com.velreren.video;

/**
 * Tracks which React pages are entered and left, and times named traces.
 */
public class PageTracer {

    public static void onEnter(String page) {
        Tracer.begin("enter#" + page);
    }

    public static void onLeave(String page) {
        Tracer.end("enter#" + page);
    }

    public static void startTrace(String name) {
        Tracer.begin(name);
    }

    public static void endTrace(String name) {
        Tracer.end(name);
    }
}
