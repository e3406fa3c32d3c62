package org.velreren.basecore.widget.ptr.layout;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh layout that pulls down when its content is at its top (isReadyForPullDown)
 * and loads the next page when it is at its end (isReadyForPullUp).
 */
public class PtrSimpleLayout<V extends View> extends PtrContentLayout<V> {

    public PtrSimpleLayout(Context context) {
        super(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isReadyForPullDown() {
        return false;
    }

    public boolean isReadyForPullUp() {
        return false;
    }

    @Override
    public boolean checkCanDoRefresh() {
        return pullRefreshEnabled && isReadyForPullDown();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return pullLoadEnabled && isReadyForPullUp();
    }
}
