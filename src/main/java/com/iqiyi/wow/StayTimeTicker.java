/*
 * Measures how long the app stays open. start runs a ten-second RxJava interval on the io
 * scheduler, and each tick saves the time since startElapsed under STAY_TIME_KEY. stop disposes
 * the interval, reports the elapsed time to the listener and records a close time. On the next
 * start, a nonzero saved time goes to the listener's onRestored and is then cleared. A start
 * within ten seconds of the recorded close resumes from that close time. init must run before
 * getInstance, and setListener before start, for the restored value to be delivered.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.teldetix.newslib.rx.SafeObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 统计APP停留时长：运行期间每10秒将时长持久化到本地，
 * APP被杀死后再次启动时，通过监听器恢复上次记录的时长。
 */
public class StayTimeTicker
{
    static private StayTimeTicker gInstance;
    final String TAG = "TimerTicker";
    /**
     * STAY_TIME_KEY holds a duration in milliseconds. CLOSE_TIME_KEY holds an elapsedRealtime
     * reading.
     */
    final String STAY_TIME_KEY= "app_stay_time";
    final String CLOSE_TIME_KEY= "app_last_close_time";

    Context appContext;
    StayTimeListener listener;
    /**
     * timerSubscription and disposable receive the same Disposable. start uses timerSubscription
     * to detect a running timer, while the tick and stop check disposable for disposal.
     */
    Disposable timerSubscription;
    long startElapsed = 0;
    Disposable disposable;

    private StayTimeTicker(Context context)
    {
        if (context == null)
            return;

        appContext = context.getApplicationContext();
    }

    /**
     * 需要先调用init初始化
     */
    static public StayTimeTicker getInstance()
    {
        if (null == gInstance) {
            throw new IllegalStateException("TimeTicker need init first");
        }

        return gInstance;
    }


    static public void init(Context context)
    {
        if (null == gInstance) {
            synchronized (StayTimeTicker.class) {
                gInstance = new StayTimeTicker(context);
            }
        }
    }

    public void setListener(StayTimeListener listener)
    {
        this.listener = listener;
    }

    public void start()
    {
        // timerSubscription is set only in onSubscribe and cleared only in stop. A second start
        // before stop therefore logs and returns.
        if (timerSubscription != null) {
            LevelLogger.e(TAG, "already started");
            return;
        }

        final long histT = SharedPreHelper.getInstance(appContext).getLong(STAY_TIME_KEY);
        // Zero means nothing is left from an earlier run, because clearLocalTime writes 0 after a
        // restore and after stop.
        if (histT != 0) {
            if (listener != null)
                listener.onRestored(histT);
            clearLocalTime();
        }

        startElapsed = SystemClock.elapsedRealtime();

        // 距上次关闭不足10秒时，视为同一次停留
        final long lastCloseTime = getLastCloseTime();
        // Example: closed at elapsedRealtime 50000 and started at 56000 gives deltaT 6000.
        // startElapsed becomes 50000 and the six-second gap counts as stay time. A gap of 10000 or
        // more, or a negative gap, starts fresh.
        final long deltaT = startElapsed - lastCloseTime;
        if (deltaT > 0 && deltaT < 10 * 1000L) {
            startElapsed = lastCloseTime;
        }

        // The first emission comes ten seconds after subscription, so a run shorter than that
        // saves nothing to preferences.
        Observable.interval(10L * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long tick)
                            throws Exception
                    {
                        // Locks on the ticker so that a save cannot interleave with stop. Once
                        // stop has disposed the subscription, a tick that is waiting returns
                        // without saving.
                        synchronized (StayTimeTicker.this) {
                            if (disposable == null || disposable.isDisposed())
                                return;
                            long newElapsed = SystemClock.elapsedRealtime();
                            // Stores the total since startElapsed, so each tick overwrites the
                            // last value rather than adding to it. Example: the third tick stores
                            // about 30000.
                            long toSave = newElapsed - startElapsed;
                            SharedPreHelper.getInstance(appContext).setLong(STAY_TIME_KEY, toSave);
                        }
                    }
                })
                .subscribe(new SafeObserver()
                {
                    public void onTick(Long tick)
                    {

                    }

                    @Override
                    public void a(Throwable e)
                    {

                    }

                    @Override
                    public void a_(Object o)
                    {
                        onTick((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        super.onSubscribe(d);
                        // Runs at subscription, before any tick. This is where start's guard and
                        // stop get the running interval.
                        disposable = d;
                        timerSubscription = d;
                    }

                });



    }

    public void stop()
    {
        synchronized (this) {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
            timerSubscription = null;
        }

        // Clearing the stored time and saving the close time happen only when a listener is set.
        // Without a listener, the last saved tick stays and is restored on the next start.
        if (listener != null) {
            // Example: startElapsed 50000 and a stop at 80000 report 30000.
            listener.onStopped(SystemClock.elapsedRealtime() - startElapsed);
            clearLocalTime();
            saveCloseTime();
        }
    }

    void clearLocalTime()
    {
        if (appContext != null) {
            LevelLogger.log(TAG, "clearLocalTime ");
            // start's histT != 0 check treats the written 0 as empty.
            SharedPreHelper.getInstance(appContext).setLong(STAY_TIME_KEY, 0);
        }
    }

    long getLastCloseTime()
    {
        return SharedPreHelper.getInstance(appContext).getLong(CLOSE_TIME_KEY);
    }

    void saveCloseTime()
    {
        // Uses the same boot-based clock that start compares against when computing deltaT.
        long now = SystemClock.elapsedRealtime();
        SharedPreHelper.getInstance(appContext).setLong(CLOSE_TIME_KEY, now);
    }

    public interface StayTimeListener
    {
        /**
         * 表示Ticker之前留下的停留时间被恢复
         */
        void onRestored(long elapsed);

        /**
         * 当tick停止时，表示此次新统计的时长
         */
        void onStopped(long elapsed);
    }


}
