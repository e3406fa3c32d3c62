package com.iqiyi.wow;

import android.os.AsyncTask;

/**
 * Lets callers stop the task through a(); true also interrupts doInBackground if it is already
 * running.
 */
public abstract class CancellableTask<Params> extends
		AsyncTask<Params, Void, n> implements k {

	@Override
	public void a() {
		cancel(true);
	}

}
