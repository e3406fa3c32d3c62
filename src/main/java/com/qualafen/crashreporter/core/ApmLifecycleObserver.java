/*
 * Records a rolling log of lifecycle events for lifecycle owners and fragments. Owner events
 * arrive through onStateChanged and fragment events through the FragmentManager callbacks, and
 * both paths call the same recordX methods. Each of those methods writes a debug log line and
 * appends a Record holding the local time, the owner's runtime class name and the event name. The
 * records live in a BoundedList that keeps at most 200 entries by discarding the oldest, and its
 * toString prints one record per line.
 */
package com.qualafen.crashreporter.core;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.qualafen.crashreporter.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class ApmLifecycleObserver extends FragmentManager.FragmentLifecycleCallbacks implements GenericLifecycleObserver {

    int maxSize = 200;

    /**
     * The cap is read from maxSize once, when this field is initialised, so assigning maxSize
     * later does not change this list's capacity.
     */
    BoundedList<Record> records = new BoundedList<>(maxSize);

    /**
     * Returns the current time in the default time zone as year-month-day
     * hours:minutes:seconds.milliseconds, and every Record uses it as its time.
     */
    String formatTimestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. "HH"
        // is the 24-hour hour, so the pattern needs no AM/PM field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Each recordX method logs first and then appends one Record. getClass().getName() gives the
     * concrete class, so a subclass is recorded under its own name.
     */
    public void recordCreate(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onCreate");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onCreate"));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            recordCreate(source);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            recordResume(source);
        } else if (event == Lifecycle.Event.ON_START) {
            recordStart(source);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            recordPause(source);
        } else if (event == Lifecycle.Event.ON_STOP) {
            recordStop(source);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            recordDestroy(source);
        }
    }

    public void recordStart(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStart");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onStart"));
    }

    public void recordResume(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onResume");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onResume"));
    }

    public void recordPause(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onPause");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onPause"));
    }

    public void recordStop(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStop");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onStop"));
    }

    public void recordDestroy(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onDestroy");
        records.add(new Record(formatTimestamp(), owner.getClass().getName(), "onDestroy"));
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        if (f != null && f instanceof LifecycleOwner) {
            recordCreate((LifecycleOwner)f);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (f != null && f instanceof LifecycleOwner) {
            recordDestroy((LifecycleOwner)f);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (f != null && f instanceof LifecycleOwner) {
            recordPause((LifecycleOwner)f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (f != null && f instanceof LifecycleOwner) {
            recordResume((LifecycleOwner)f);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (f != null && f instanceof LifecycleOwner) {
            recordStart((LifecycleOwner)f);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (f != null && f instanceof LifecycleOwner) {
            recordStop((LifecycleOwner)f);
        }
    }

    /**
     * One log entry. toString renders it as the time, then the class name, then the event, so a
     * resume of MainActivity becomes the timestamp followed by ": MainActivity - onResume".
     */
    public static class Record {

        public Record(String time, String className, String event) {
            this.time = time;
            this.className = className;
            this.event = event;
        }

        public String getTime() {
            return time;
        }

        public String getClassName() {
            return className;
        }

        public String getEvent() {
            return event;
        }

        String time;

        String className;

        String event;

        @Override
        public String toString() {
            return getTime() + ": " + getClassName() + " - " + getEvent();
        }
    }

    /** LinkedList that drops its oldest entries once it holds more than capacity elements. */
    private static class BoundedList<E> extends LinkedList<E> {

        int capacity = 0;

        public BoundedList(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Appends at the tail, then removes from the head until the size is within capacity; with
         * capacity 200, adding the 201st entry removes the first. Only this overload enforces the
         * cap, since the other LinkedList insertion methods are not overridden here.
         */
        @Override
        public boolean add(E e) {
            boolean result = super.add(e);
            while (result && size() > capacity) {
                super.remove();
            }
            return result;
        }

        @Override
        public String toString() {
            Iterator<E> i = iterator();
            if (!i.hasNext())
                return "";

            StringBuilder sb = new StringBuilder();
            for (;;) {
                E e = i.next();
                sb.append(e.toString());
                if (!i.hasNext())
                    return sb.toString();
                sb.append("\n");
            }
        }
    }
}
