/*
 * A pull-to-refresh list whose view subclasses make in createView and drive through the abstract
 * scroll, position, padding and adapter methods. Pull-down is ready at isAtTop and pull-up at
 * isAtBottom, load-more also needs content, and the first non-null refresh listener hooks
 * loadMoreIfReady to each scroll of the list.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.velreren.basecore.widget.ptr.api.PtrAdapter;
import org.velreren.basecore.widget.ptr.api.PtrScrollCallback;
import org.velreren.basecore.widget.ptr.layout.PtrSimpleLayout;
import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;

/**
 * A pull-to-refresh list (see PtrContentLayout) whose content view it makes itself
 * (createView): it pulls down at the list's top and loads the next page once the list scrolls
 * to its end.
 */
public abstract class PtrBaseView<V extends View> extends PtrSimpleLayout<V> {

    /**
     * Read only in dispatchTouchEvent; true lets touches through even when both pulls are off.
     */
    boolean enableScrollAfterDisabled = true;
    /**
     * Set once the scroll callback is added, so it is added at most once.
     */
    boolean listeningForLoadMore;

    public PtrBaseView(Context context) {
        this(context, null);
    }

    public PtrBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs right after the super constructor, so createView is called before any subclass
        // constructor body or field initializer.
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @SuppressWarnings("unchecked")
    public void initView(Context context) {
        // The cast is unchecked: createView must return a V, or a wrong type surfaces only where
        // the view is used as V.
        setContentView((V) createView(context));
    }

    public abstract View createView(Context context);

    public abstract void scrollBy(int distance);

    public abstract void addListenerFor(PtrScrollCallback callback);

    public abstract void setSelectionFromTop(int position, int top);

    /**
     * Both the smooth and the plain case jump to position 0 with no offset unless a subclass
     * overrides this.
     */
    public void scrollToStart(boolean smooth) {
        setSelectionFromTop(0, 0);
    }

    public void scrollToPosition(int position) {
        setSelectionFromTop(position, 0);
    }

    public void scrollToPositionSmooth(int position) {
        setSelectionFromTop(position, 0);
    }

    public void smoothScrollBy(int distance) {
        scrollBy(distance);
    }

    public abstract int getFirstVisiblePosition();

    public abstract int getLastVisiblePosition();

    public abstract PtrAdapter getIAdapter();

    public abstract void setIAdapter(PtrAdapter adapter);

    public abstract int getListPaddingBottom();

    public abstract int getListPaddingLeft();

    public abstract int getListPaddingRight();

    public abstract int getListPaddingTop();

    public abstract boolean isContentEmpty();

    public abstract boolean isAtTop();

    public abstract boolean isAtBottom();

    @Override
    public boolean isReadyForPullDown() {
        return isAtTop();
    }

    @Override
    public boolean isReadyForPullUp() {
        return isAtBottom();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        // An empty list never starts load-more, even when the layout would allow it.
        return super.checkCanDoLoadMore() && !isContentEmpty();
    }

    /**
     * The list's scroll listener is added with the first refresh listener, once the list is
     * fully made.
     */
    @Override
    public void setOnRefreshListener(PtrCallbacks.OnRefreshListener listener) {
        // A null listener adds nothing, so a later non-null one still adds the callback.
        if (!listeningForLoadMore && listener != null) {
            listeningForLoadMore = true;
            addListenerFor(new PtrScrollCallback() {
                @Override
                public void onScrolled() {
                    loadMoreIfReady();
                }
            });
        }
        super.setOnRefreshListener(listener);
    }

    public void setEnableNestedScroll(boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Nested scrolling exists on View from API 21; on older systems the call is skipped.
            contentView.setNestedScrollingEnabled(enable);
        }
    }

    /**
     * false: while pull refresh and pull load are both off, the list does not scroll either.
     */
    public void setEnableScrollAfterDisabled(boolean enable) {
        enableScrollAfterDisabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enableScrollAfterDisabled && !pullRefreshEnabled && !pullLoadEnabled) {
            // Returning true consumes every event here, so neither the list nor its children get
            // taps or scrolls.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
