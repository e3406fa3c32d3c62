/*
 * Retrofit CallAdapter that builds the reactive return value for a call from its configuration
 * flags.
 */
package com.iqiyi.wow;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
	private final Type responseType;
	private final Scheduler scheduler;
	private final boolean async;
	private final boolean wrapResult;
	private final boolean wrapBody;
	private final boolean latestBackpressure;
	private final boolean single;
	private final boolean maybe;
	private final boolean completable;

	RxCallAdapter(Type responseType, Scheduler scheduler, boolean async, boolean wrapResult, boolean wrapBody,
			boolean latestBackpressure, boolean single, boolean maybe, boolean completable) {
		this.responseType = responseType;
		this.scheduler = scheduler;
		this.async = async;
		this.wrapResult = wrapResult;
		this.wrapBody = wrapBody;
		this.latestBackpressure = latestBackpressure;
		this.single = single;
		this.maybe = maybe;
		this.completable = completable;
	}

	@Override
	public Type responseType() {
		return responseType;
	}

	@Override
	public Object adapt(Call<R> call) {
		// async picks enqueue over a blocking execute. Then wrapResult takes precedence over
		// wrapBody, and with neither the raw Response stream is returned.
		Observable<Response<R>> responseObservable = async ? new CallEnqueueObservable<>(call)
				: new CallExecuteObservable<>(call);
		Observable<?> observable;
		if (wrapResult) {
			observable = new ResultObservable<>(responseObservable, responseType);
		} else if (wrapBody) {
			observable = new BodyObservable<>(responseObservable);
		} else {
			observable = responseObservable;
		}
		// A null scheduler leaves execute-based calls running on the subscribing thread.
		if (scheduler != null) {
			observable = observable.subscribeOn(scheduler);
		}
		// The first true flag, in the order latestBackpressure, single, maybe, completable,
		// decides the type. These give a Flowable that keeps the latest item, a Single that errors
		// unless exactly one item arrives, a Maybe, and a Completable. With none set, the
		// Observable itself is returned.
		if (latestBackpressure) {

			return observable.toFlowable(BackpressureStrategy.LATEST);

		} else if (single) {
			return observable.singleOrError();

		} else if (maybe) {
			return observable.singleElement();
		} else if (completable) {

			return observable.ignoreElements();
		} else {
			return observable;
		}
	}
}
