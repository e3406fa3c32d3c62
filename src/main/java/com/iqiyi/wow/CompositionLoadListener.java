package com.iqiyi.wow;

import android.support.annotation.Nullable;

public interface CompositionLoadListener {
    /**
     * composition may be null, so implementations must handle that case.
     */
    void onCompositionLoaded(@Nullable AnimationComposition composition);
}
