package com.iqiyi.wow;

import android.os.AsyncTask;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;

/**
 * Lets callers stop the task through cancel(); true also interrupts doInBackground if it is already
 * running.
 */
public abstract class CancellableTask<Params> extends
		AsyncTask<Params, Void, LottieComposition> implements Cancellable {

	@Override
	public void cancel() {
		cancel(true);
	}

}
