/*
 * Parses a Lottie composition from the first InputStream given to the task during its background
 * step, then passes the result to the listener in the post-execute step.
 */
package com.iqiyi.wow;

import android.content.res.Resources;

import com.airbnb.lottie.LottieComposition;

import java.io.InputStream;

public final class CompositionLoadTask extends CancellableTask<InputStream> {
    private final Resources resources;
    private final CompositionLoadListener listener;

    public CompositionLoadTask(Resources resources, CompositionLoadListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    protected LottieComposition doInBackground(InputStream... inputStreams) {
        // Only the first stream is read; calling with no streams throws
        // ArrayIndexOutOfBoundsException.
        return LottieComposition.Factory.fromInputStreamSync(inputStreams[0]);
    }

    @Override
    protected void onPostExecute(LottieComposition composition) {
        listener.onCompositionLoaded(composition);
    }
}
