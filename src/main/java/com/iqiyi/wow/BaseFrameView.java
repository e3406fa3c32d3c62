package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps the child view its subclass works on (PlayerContainer's player
 * wrapper).
 */
public class BaseFrameView extends FrameLayout {

    protected View targetView;

    public BaseFrameView(@NonNull Context context) {
        super(context);
    }

    public BaseFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
