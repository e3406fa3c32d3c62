/*
 * Moves a floating view container in step with a RecyclerView's scrolling and leaves holder attach
 * and detach handling to subclasses. The constructor registers scrollListener, whose callbacks
 * forward to onScrollStateChanged3 and onScrolled3. By default onScrolled3 calls moveFloat, which
 * shifts the container against the scroll delta and detaches currentHolder once the container has
 * moved at least its own height. followView instead pins the container to a view's window
 * position. release unregisters the listener, drops pending Handler work and nulls the shared
 * references.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class AbstractFloatingController<BEAN, T extends PlayableHolder<BEAN>, PLAYER> {
    protected WeakReference<Context> contextRef;
    protected RecyclerView recyclerView;
    protected T currentHolder;
    protected ViewGroup floatContainer;
    /**
     * Created on the constructing thread, so the controller has to be built on a thread with a
     * Looper, normally the main thread.
     */
    protected Handler handler = new Handler();
    String sourceType = "1";

    /**
     * initViews runs here, inside the base constructor, before any subclass constructor body has
     * run.
     */
    public AbstractFloatingController(Context context, RecyclerView recyclerView, ViewGroup floatContainer) {
        contextRef = new WeakReference<>(context);
        this.recyclerView = recyclerView;
        this.floatContainer = floatContainer;
        attachScrollListener();
        initViews();
    }


    private void attachScrollListener() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    abstract void initViews();

    /**
     * Subtracts the delta because content moves opposite to the scroll. Example: height 200, y 50,
     * dy 260 gives y -210; its absolute value 210 reaches 200 and y is negative, so onFloatShown
     * runs, then currentHolder is detached. A positive y past the height runs onFloatHidden
     * instead.
     */
    protected void moveFloat(int dx, int dy) {
        if (floatContainer != null) {
            floatContainer.setX(floatContainer.getX() - dx);
            floatContainer.setY(floatContainer.getY() - dy);
        }

        if (floatContainer != null && (Math.abs(floatContainer.getY())) >= floatContainer.getHeight()) {
            if (floatContainer.getY() < 0) {
                onFloatShown();
            } else {
                onFloatHidden();
            }
            onHolderDetached(currentHolder);
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onScrollStateChanged3(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolled3(recyclerView, dx, dy);
        }
    };

    abstract void onScrollStateChanged3(RecyclerView recyclerView, int newState);

    protected void onScrolled3(RecyclerView recyclerView, int dx, int dy) {
        moveFloat(dx, dy);
    }

    protected void followView(View currentView) {
        if (currentView == null) {
            return;
        }
        int[] vLoc = new int[2];
        currentView.getLocationInWindow(vLoc);

        if (floatContainer != null) {
            floatContainer.setX(vLoc[0]);
            floatContainer.setY(vLoc[1]);
        }
    }

    protected abstract void onHolderAttached(T holder);

    /**
     * The listener is removed before recyclerView is nulled, because no reference would be left to
     * remove it from afterwards; contextRef is also null after this call.
     */
    public void release() {
        contextRef.clear();
        contextRef = null;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = null;
        floatContainer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected abstract void onHolderDetached(T holder);

    protected void onFloatShown() {

    }

    protected void onFloatHidden() {

    }

}
