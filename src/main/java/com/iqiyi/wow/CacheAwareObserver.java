/*
 * Bridges an Rx subscription to an ErrorEventSubscriber. Each value arriving through a_ is treated
 * as a DataResult, its response body is tagged with whether it came from the cloud, and the
 * wrapped ApiResult is handed to resultSubject. Subscription and disposal are mirrored onto
 * resultSubject so both stop together.
 */
package com.iqiyi.wow;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.BaseEvent;
import org.teldetix.newslib.rx.SafeObserver;

/**
 * 缓存的可能性标记
 */
public class CacheAwareObserver<R extends DataResult<? extends ApiResult>> extends SafeObserver {

    ErrorEventSubscriber<ApiResult<? extends BaseEvent>> resultSubject = new ErrorEventSubscriber<>();

    public CacheAwareObserver() {
        super();
    }

    public CacheAwareObserver(final int taskId)
    {
        this();
        // this() runs first, so resultSubject already exists when its taskId is set.
        resultSubject.taskId = taskId;
    }

    @Override
    public void a_(Object r) {
        emit((R) r);
    }

    @Override
    public void a(Throwable e) {
        resultSubject.a(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onCompleted()
    {
        super.onCompleted();
    }

    @Override
    public void onSubscribe(final Disposable disposable)
    {
        super.onSubscribe(disposable);
        resultSubject.onSubscribe(disposable);
    }

    @Override
    public void dispose() {
        super.dispose();
        resultSubject.dispose();

    }

    @Override
    public boolean isDisposed() {
        return super.isDisposed() && resultSubject.isDisposed();
    }

    public void emit(R value) {
        try {
            // Any source other than CLOUD, including a null source, marks the body as cached.
            // Bodies that are not a BaseEvent are left untouched.
            if (value.getResult().getResponse().body() instanceof BaseEvent) {
                //将DataSource信息透传，通知UI层数据是来自缓存还是cloud
                ((BaseEvent) value.getResult().getResponse().body()).isFromCache = !ResponseSource.CLOUD.equals(value.getSource());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is stored before processResult is invoked, and a failure in the tagging above
        // does not stop this hand-off.
        resultSubject.setResult(value.getResult());
        resultSubject.processResult();
    }
}
