/*
 * Keeps one shared list of contexts that other processes register, each stored with its tag and
 * the process that made the registering binder call. register replaces any entry for the same
 * binder and prunes dead ones; find returns one live context for a tag and process, and findAll
 * returns every context with a tag whose process passes a filter.
 */
package com.iqiyi.wow;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;

import com.iqiyi.apmq.msg.ProcessFilter;
import com.iqiyi.apmq.msg.ProcessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's registry of the contexts that the other processes sent along: each under its tag,
 * with the process it lives in (the process that made the binder call that brought it).
 */
public class MQContextManager {

    private static final MQContextManager INSTANCE = new MQContextManager();

    /**
     * A copy-on-write list lets register remove entries while looping, since each loop walks a
     * snapshot.
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    private static class Entry {
        final String tag;
        final IMQContext context;
        final ProcessInfo process;

        Entry(String tag, IMQContext context, ProcessInfo process) {
            this.tag = tag;
            this.context = context;
            this.process = process;
        }
    }

    public static MQContextManager getInstance() {
        return INSTANCE;
    }

    public void register(String tag, IMQContext context) {
        for (Entry entry : entries) {
            // Matching is by binder identity, not tag, so registering one context under a new tag
            // drops its old entry.
            if (entry.context.asBinder() == context.asBinder() || !entry.context.asBinder().isBinderAlive()) {
                entries.remove(entry);
            }
        }
        entries.add(new Entry(tag, context, callingProcess()));
    }

    public IMQContext find(ProcessInfo process, String id) {
        for (Entry entry : entries) {
            if (TextUtils.equals(entry.tag, id) && entry.process.equals(process)) {
                // The first entry with the tag and process decides the result: a dead binder gives
                // null even if a later entry would match.
                return entry.context.asBinder().isBinderAlive() ? entry.context : null;
            }
        }
        return null;
    }

    public List<IMQContext> findAll(String tag, ProcessFilter filter) {
        List<IMQContext> result = new ArrayList<>();
        for (Entry entry : entries) {
            // Dead binders are not skipped here; they stay until the next register prunes them.
            if (TextUtils.equals(entry.tag, tag) && filter.matches(ApmqProcessUtils.getDefaultProcess(),
                    ApmqProcessUtils.getCurrentProcess(), null, entry.process)) {
                result.add(entry.context);
            }
        }
        return result;
    }

    private static ProcessInfo callingProcess() {
        int pid = Binder.getCallingPid();
        ActivityManager am = (ActivityManager) ApmqContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Outside a binder call, getCallingPid gives this process's own pid, so the current
        // process is used; an unlisted pid falls back the same way.
        if (pid != Process.myPid() && am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return new ProcessInfo(info.processName);
            }
        }
        return ApmqProcessUtils.getCurrentProcess();
    }
}
