/*
 * Callback for a finished Lottie animation load, whose composition may be null.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public interface CompositionLoadListener {
    void onCompositionLoaded(@Nullable LottieComposition composition);
}
