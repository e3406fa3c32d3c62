package org.velreren.basecore.jobquequ;

import android.os.Handler;
import android.os.Looper;

/**
 * A unit of background work run by JobManagerUtils: onRun works on a job thread with the
 * request params; its result or failure is handed to onSuccess/onFailure on the main thread.
 */
public abstract class JobBase<RequestParams, Result> {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String tag;
    protected String group;
    protected int priority;
    protected long timeout;
    protected boolean cancelable = true;
    protected volatile boolean cancelled;
    protected long jobId;
    protected RequestParams[] params;
    protected final Class<Result> resultClass;

    public JobBase(String tag, Class<Result> resultClass) {
        this.tag = tag;
        this.resultClass = resultClass;
    }

    /** The work itself, on a job thread. */
    public abstract Result onRun(RequestParams... params) throws Throwable;

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public abstract boolean onFailure(Throwable e);

    public abstract void onSuccess(Result t);

    public abstract void onCancel();

    public abstract void cancel();

    void run() {
        if (cancelled) {
            return;
        }
        onStart();
        Result result = null;
        Throwable failure = null;
        try {
            result = onRun(params);
        } catch (Throwable e) {
            failure = e;
        }
        if (JobManagerUtils.finishJob(jobId)) {
            deliver(result, failure);
        }
    }

    void deliver(final Result result, final Throwable failure) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (failure != null) {
                    onFailure(failure);
                } else {
                    onSuccess(result);
                }
            }
        });
    }
}
