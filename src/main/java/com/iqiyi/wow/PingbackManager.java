/*
 * Routes each pingback from add through checks, interceptors, storage and sending, as a lazily
 * created singleton. handle validates on the caller's thread; then, on PingbackExecutor, it
 * records the pingback, runs the interceptors, stores it when offline, and otherwise sends the due
 * stored pingbacks collected by queryPingbacks (possibly including the new one). When nothing is
 * collected, handleEvent persists the pingback and sets alarms. Send results return through
 * callback to onSuccess, which recycles and notifies the scheduler, or onFailure, which drops
 * week-old reports, schedules retries and adjusts alarms. The static storage, scheduler and
 * appContext are set once by init; before that, storage is the factory default and scheduler is
 * null.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Pingback管理类
 */

public final class PingbackManager {
    private static final String PM_HANDLE = "PingbackManager.PingbackManagerTag";

    /**
     * checkPingback only logs when this is false, so pingbacks sent before init still flow against
     * the default storage.
     */
    private static boolean initialized;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static PingbackContext pingbackContext = PingbackContextFactory.getDefaultContext();
    @SuppressLint("StaticFieldLeak")
    private static PingbackScheduler scheduler;
    private static PingbackStorage storage = StorageFactory.getDefault();
    private static PingbackRecorder recorder = PingbackRecorder.getInstance();

    @SuppressLint("StaticFieldLeak")
    private static volatile PingbackManager instance;

    private ArrayList<PingbackInterceptor> interceptors = new ArrayList<>(5);

    /**
     * Passed to every PingbackExecutor.send so that results reach onSuccess or onFailure.
     */
    private PingbackCallback callback = new PingbackCallback() {
        @Override
        public void onSendSuccess(List<Pingback> pingbacks) {
            onSuccess(pingbacks);
        }

        @Override
        public void onSendFailure(List<Pingback> pingbacks, Exception e) {
            onFailure(pingbacks, e);
        }
    };

    private PingbackManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static PingbackManager getInstance() {
        if (instance == null) {
            synchronized (PingbackManager.class) {
                if (instance == null) {
                    instance = new PingbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * PingbackManager的初始化方法，调用了其他几个类的存储数据的初始化
     */
    public static synchronized void init(@NonNull Context context, @NonNull PingbackContext pingbackContext) {
        // A repeat call is a no-op, so the first context and PingbackContext win.
        if (initialized)
            return;

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        PingbackManager.pingbackContext = pingbackContext;

        // Falls back to the PingbackContext's own context when the given one yielded no
        // application context.
        if (appContext == null) {
            appContext = PingbackManager.pingbackContext.getContext().getApplicationContext();
        }

        // Storage and scheduler are replaced only when a context is available; otherwise the
        // defaults stay and scheduler remains null.
        if (appContext != null) {
            storage = new DatabaseStorage(appContext);
            scheduler = new PingbackScheduler(appContext);
            scheduler.start();
            PingbackExecutor.setStorage(storage);
        }

        recorder.start();
        initialized = true;
    }

    /**
     * 根据{@link PingbackEvent2}，{@link Pingback}和时间，处理Pingback
     *
     * @param event   Pingback流转事件
     * @param p       Pingback
     * @param forTime 如果是时间事件，这个事件的时间
     */
    private void handle(final PingbackEvent2 event, final Pingback p, final long forTime) {
        // Runs on the calling thread, so the debug-mode exceptions in checkPingback reach the
        // caller.
        if (!checkPingback(event, p)) { // 是否符合Pingback发送要求
            return;
        }

        PingbackExecutor.execute(new PingbackTask(p) {
            @Override
            public void run() {
                recorder.record(p, event); // 记录Pingback
                PingbackLogger.debug(PM_HANDLE, "handlePingbacks from: ", event,
                        " Pingback: ", p,
                        " targetTime: ", forTime);
                if (p != null) {
                    // Any interceptor can veto the pingback, and it is dropped here.
                    if (!runInterceptors(p)) { // 不符合拦截器要求
                        return;
                    }
                    // Clears any stale id so that filter does not mistake the new pingback, once
                    // appended to the collected list, for a stored row.
                    p.resetId();
                }
                // Skipped when appContext is null. Timer events carry a null pingback, so offline
                // they simply return.
                if (appContext != null && !NetworkUtils3.isNetworkAvailable(appContext)) { // No network
                    if (p != null) {
                        PingbackLogger.verbose(PM_HANDLE, "No network, save ", p);
                        storage.save(p);
                        p.recycle();
                    }
                    return;
                }
                List<Pingback> dbPingbacks = collect(event, p, forTime); // 收集Pingback
                if (PingbackLogger.isDebug()) {
                    PingbackLogger.verbose(PM_HANDLE, "Pingbacks ready to send: ", dbPingbacks.size(), " ", dbPingbacks);
                } else {
                    PingbackLogger.debug(PM_HANDLE, "Pingbacks ready to send: ", dbPingbacks.size(), " Pingbacks.");
                }
                // The list may contain the new pingback itself when queryPingbacks judged its
                // batch ready.
                if (!dbPingbacks.isEmpty()) {
                    PingbackExecutor.send(dbPingbacks, callback); // 执行网络请求发送，并添加了callback
                } else {
                    // If no results from database, handle the pingback directly.
                    handleEvent(event, p, forTime);
                }
            }
        });
    }

    /**
     * Notifies the scheduler first, then recycles each sent pingback back into the pool.
     */
    private void onSuccess(List<Pingback> pingbacks) {
        if (pingbacks != null && !pingbacks.isEmpty()) {
            if (scheduler != null) {
                scheduler.onSent(pingbacks);
            }
            PingbackLogger.verbose(PM_HANDLE, "===== ", pingbacks.size(), " pingbacks sent.");

            for (Pingback pingback : pingbacks) {
                PingbackLogger.debug(PM_HANDLE, "Pingback success ", pingback);
                pingback.recycle();
            }

            PingbackLogger.verbose(PM_HANDLE, "============");
        }
    }

    /**
     * Example: A has targetTime 0 and maxRetries 3 at retryCount 1, and B has maxRetries 0. A gets
     * a 10 s delay and a target of now + 10000; B is dropped. No resetAlarm happens because the
     * largest old target is 0, setAlarm(now + 10000) runs, and only A is retried.
     */
    private void onFailure(List<Pingback> pingbacks, Exception e) {
        if (pingbacks != null && !pingbacks.isEmpty()) {
            List<Pingback> willRetries = new ArrayList<>();
            long retryLongestTargetTime = 0;
            long retyrTargetTime = 0; // for the pingbacks to be retry later.
            long oneWeekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000; // 604,800,000

            long createTime;
            for (Pingback pingback : pingbacks) {
                createTime = pingback.getCreateTime();
                // A createTime of -1, as left by reset, counts as unknown and is not dropped.
                if (createTime > 0 && createTime < oneWeekAgo) {
                    PingbackLogger.verbose(PM_HANDLE, "This Pingback is old enough, dropping.", pingbacks);
                    continue;
                }

                // Tracks the largest target time before any retry update, so the alarm for the old
                // schedule can be reset.
                if (pingback.getTargetTime() > retryLongestTargetTime) {
                    retryLongestTargetTime = pingback.getTargetTime();
                }

                if (!pingback.canRetry()) {
                    PingbackLogger.debug(PM_HANDLE, "Drop pingback due to request failure. ", pingback, ", ",
                            e == null ? "" : e.getMessage());
                } else {
                    if (pingback.scheduleRetry()) {
                        PingbackLogger.verbose(PM_HANDLE, "Scheduling retry No.", pingback.getRetryCount(), " ", pingback);
                        willRetries.add(pingback);
                        long targetTime = pingback.updateTargetTime();
                        if (targetTime > retyrTargetTime) {
                            retyrTargetTime = targetTime;
                        }
                    } else {
                        PingbackLogger.debug(PM_HANDLE, "Drop pingback after retry ", pingback, ", ",
                                e == null ? "" : e.getMessage());
                    }
                }
            }

            // Reset alarm
            if (scheduler != null) {
                if (retryLongestTargetTime > 0) {
                    scheduler.resetAlarm(retryLongestTargetTime);
                }
                if (retyrTargetTime > 0) {
                    scheduler.setAlarm(retyrTargetTime);
                }
            }
            // Try to resend
            if (!willRetries.isEmpty()) {
                PingbackExecutor.retry(willRetries, storage);
            }
        }
    }

    /**
     * Checks run in order: null ADD, then the global switch, then an empty URL. The last two
     * recycle the pingback. The null and empty-URL cases throw in debug mode instead of returning
     * false. getUrl has already substituted the default, so the URL is empty only when the default
     * is empty too.
     */
    private boolean checkPingback(PingbackEvent2 event, Pingback p) {
        if (!initialized) {
            if (PingbackLogger.isDebug()) {
                PingbackLogger.error(PM_HANDLE, "Do pingback before initialized.");
                PingbackLogger.debug(PM_HANDLE, new RuntimeException(String.valueOf(p)));
            }
        }

        if (event == PingbackEvent2.ADD && p == null) {
            PingbackLogger.debug(PM_HANDLE, "Added a null Pingback!");
            if (PingbackLogger.isDebug()) {
                throw new PingbackException("Added a null pingback!");
            }
            return false;
        } else if (!PingbackSwitch.isEnabled(appContext)) {
            PingbackLogger.debug(PM_HANDLE, "Pingback Switch is OFF.");
            if (p != null) {
                p.recycle();
            }
            return false;
        } else if (p != null && StringUtils3.isEmpty(p.getUrl())) {
            PingbackLogger.debug(PM_HANDLE, "Pingback with empty url: ", p);
            p.recycle();
            if (PingbackLogger.isDebug()) {
                throw new IllegalArgumentException("PM_empty_url_pingback");
            }
            return false;
        } else {
            return true;
        }
    }

    static PingbackContext getPingbackContext() {
        return pingbackContext;
    }

    @NonNull
    private List<Pingback> collect(PingbackEvent2 event, Pingback p, long forTime) {
        List<Pingback> pingbacks = queryPingbacks(event, p, forTime);
        return pingbacks;
    }

    /**
     * Stored rows (positive id) are marked as handling. If markHandling reports fewer marks than
     * requested, every stored row is removed. For example, 5 stored plus the new one with 4 marked
     * leaves only the new one.
     */
    private List<Pingback> filter(List<Pingback> pingbacks) {
        List<Pingback> handings = new ArrayList<>();
        for (Pingback pingback : pingbacks) {
            if (pingback.hasId()) {
                handings.add(pingback);
            }
        }
        if (!handings.isEmpty() && storage.markHandling(handings) != handings.size()) {
            pingbacks.removeAll(handings);
        }
        return pingbacks;
    }

    /**
     * Runs the interceptors in the order added and stops at the first that returns false.
     */
    private boolean runInterceptors(@NonNull Pingback p) {
        if (interceptors.isEmpty()) {
            return true;
        }
        int N = interceptors.size();
        for (int i = 0; i < N; ++i) {
            if (!interceptors.get(i).intercept(p)) {
                PingbackLogger.debug(PM_HANDLE, "Interceptor returned false!");
                return false;
            }
        }
        return true;
    }

    /**
     * Reached only when nothing was collected. For ADD/RETRY, a DELAY pingback gets its target
     * time before saving so the stored row carries it. A failed save (id <= 0) sends at once
     * through setDelay(0). After a successful save, DELAY sets an alarm and both DELAY and
     * ACCUMULATE recycle, while other policies break without recycling.
     */
    private void handleEvent(PingbackEvent2 event, Pingback pingback, long forTime) {
        long id;
        switch (event) {
            case ADD:
            case RETRY:
                if (pingback != null) {
                    SendPolicy policy = pingback.getSendPolicy();

                    if (policy == SendPolicy.DELAY) {
                        pingback.updateTargetTime();
                    }
                    id = storage.save(pingback);

                    if (id > 0) {
                        PingbackLogger.verbose(PM_HANDLE, "persist pingback from add id: ", String.valueOf(id));
                    }

                    if (id <= 0) { // 保存失败时直接发送
                        pingback.setDelay(0);
                        PingbackExecutor.send(Collections.singletonList(pingback), callback);
                    } else {
                        if (policy == SendPolicy.DELAY) {
                            if (scheduler != null) {
                                scheduler.setAlarm(pingback.getTargetTime());
                            }
                        } else if (policy != SendPolicy.ACCUMULATE) {
                            break;
                        }
                        pingback.recycle();
                    }
                }
                break;
            case DELAY_TIME_UP:
                PingbackLogger.verbose(PM_HANDLE, "DELAY_TIME_UP query nothing by time: ", forTime, " and resetAlarm");
                if (scheduler != null) {
                    // Nothing was due at forTime, so the scheduler re-arms from that time.
                    scheduler.resetAlarm(forTime);
                }
                break;
            case CLIENT_START:
                PingbackLogger.verbose(PM_HANDLE, "CLIENT_START query nothing by time:", forTime);
                break;
        }
    }

    /**
     * For ADD, IMMEDIATELY always fits and fetches up to the batch size of due rows. ACCUMULATE
     * and DELAY fit when the stored count plus this one reaches the batch size; for example, with
     * a size of 10, 9 stored is enough. DELAY then takes every row due before the new pingback's
     * own target time.
     */
    @NonNull
    private List<Pingback> queryPingbacks(PingbackEvent2 event, Pingback pingback, long forTime) {
        List<Pingback> pingbacks = null;
        long now;
        int policy;
        boolean fit;
        int max;
        switch (event) {
            case ADD:
                if (pingback == null || TextUtils.isEmpty(pingback.getUrl())) {
                    PingbackLogger.debug(PM_HANDLE, "Pingback with empty url: ", pingback);
                    break;
                }

                fit = false;
                // The enum ordinal is the storage key for the policy, so it depends on
                // SendPolicy's declaration order.
                policy = pingback.getSendPolicy().ordinal();
                max = PingbackSwitch.getBatchSize(appContext);
                switch (pingback.getSendPolicy()) {
                    case IMMEDIATELY:
                        fit = true;
                        now = System.currentTimeMillis();
                        pingbacks = storage.queryDue(policy, max, now);
                        break;
                    case ACCUMULATE:
                        fit = storage.count(policy) + 1 >= max;
                        if (fit) {
                            pingbacks = storage.queryByPolicy(policy, max);
                        }
                        break;
                    case DELAY:
                        fit = storage.count(policy) + 1 >= max;
                        if (fit) {
                            forTime = pingback.getDelay() + System.currentTimeMillis();
                            pingbacks = storage.queryBefore(forTime);
                        }
                        break;
                }

                // A fitting new pingback is appended after the stored ones so it is sent in the
                // same batch.
                if (fit) {
                    if (pingbacks == null)
                        pingbacks = new LinkedList<>();
                    pingbacks.add(pingback);
                }
                break;
            case DELAY_TIME_UP:
            case CLIENT_START:
                // 额外查询之后60秒内到期的Pingback
                forTime = forTime > 0 ? forTime : System.currentTimeMillis();
                forTime += 60000L;

                pingbacks = storage.queryBefore(forTime);
                break;
        }
        // All results pass through filter, which marks stored rows as handling.
        if (pingbacks != null) {
            return filter(pingbacks);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * A non-positive time means now. On the executor, pending DELAY rows trigger a DELAY_TIME_UP
     * pass; otherwise only the alarm is reset.
     */
    public void scheduleHandle(final long when) {
        final long forTime = (when <= 0) ? System.currentTimeMillis() : when;
        PingbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (storage != null && storage.count(SendPolicy.DELAY.ordinal()) > 0) {
                    handle(PingbackEvent2.DELAY_TIME_UP, null, forTime);
                    PingbackLogger.verbose(PM_HANDLE, "handlePingbackScheduled, has task, from ", forTime);
                } else {
                    if (scheduler != null) {
                        scheduler.resetAlarm(forTime);
                    }
                    PingbackLogger.verbose(PM_HANDLE, "reset alarm handlePingbackScheduled, not fit duration from ", forTime);
                }
            }
        });
    }

    /**
     * Records the pingback as added before handling; a time of 0 is ignored for ADD events.
     */
    void add(Pingback pingback) {
        recorder.recordAdded(pingback);
        handle(PingbackEvent2.ADD, pingback, 0);
    }

    /**
     * Null interceptors are ignored.
     */
    void addInterceptor(PingbackInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

}
