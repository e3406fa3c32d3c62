/*
 * Hosts a RecyclerView as the content view of the pull-to-refresh base view and maps the base
 * class's scrolling, position, padding and adapter operations onto RecyclerView calls. Position
 * and offset queries are handed to PtrRecyclerUtils. createView builds the list through
 * createRecyclerView, and initView turns on nested scrolling after the base setup. Scroll
 * listeners are registered directly on the RecyclerView, so adding one before the content view
 * exists does nothing. Most methods cast contentView to RecyclerView and assume createView has
 * run.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecore.widget.ptr.api.PtrAdapter;
import org.velreren.basecore.widget.ptr.api.PtrScrollCallback;
import org.velreren.basecore.widget.ptr.util.PtrRecyclerUtils;
import org.velreren.basecore.widget.ptr.util.PtrScrollBridge;

/**
 * RecyclerView
 */
public class PtrSimpleRecyclerView extends PtrBaseView {

    public PtrSimpleRecyclerView(Context context) {
        // Each shorter constructor fills in null attributes and then a zero style attribute, so
        // all of them end in the three-argument super call.
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrSimpleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Scrolls vertically only; the horizontal amount passed is always 0.
     */
    @Override
    public void scrollBy(int distance) {
        ((RecyclerView) contentView).scrollBy(0, distance);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // Dropped without effect when no content view exists yet.
        if (contentView != null) {
            ((RecyclerView) contentView).addItemDecoration(decor);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (contentView != null) {
            ((RecyclerView) contentView).addOnScrollListener(listener);
        }
    }

    /**
     * @param callback 滚动事件回调
     */
    @Override
    public void addListenerFor(PtrScrollCallback callback) {
        // The bridge turns the callback into a RecyclerView scroll listener, which is registered
        // only if the content view exists.
        addOnScrollListener((PtrScrollBridge.createRecyclerViewListener(callback)));
    }

    public RecyclerView createRecyclerView(Context context) {
        RecyclerView recyclerView = new PtrRecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(generateDefaultLayoutParams());
        // Copies this view's own background onto the list, if it has one.
        Drawable drawable = getBackground();
        if (drawable != null) {
            recyclerView.setBackgroundDrawable(drawable);
        }
        return recyclerView;
    }

    /**
     * 默认实现recyclerView滚到该pos点
     */
    @Override
    public void setSelectionFromTop(int position, int offset) {
        // Places the item at position with its top offset pixels below the list top, through the
        // utility.
        PtrRecyclerUtils.scrollToPositionWithOffset((RecyclerView) contentView, position, offset);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (null != contentView) {
            ((RecyclerView) contentView).removeOnScrollListener(listener);
        }
    }

    @Override
    public View createView(Context context) {
        return createRecyclerView(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Runs after super.initView, so nested scrolling is switched on once the base setup has
        // finished.
        setEnableNestedScroll(true);
    }

    @Override
    public void scrollToStart(boolean smooth) {
        if (smooth) {
            // The smooth path works like the list version: if the first visible item is further
            // down than item 4, it jumps to item 4 and then animates up to item 0.
            scrollToPositionSmooth(4);
        } else {
            PtrRecyclerUtils.scrollToPosition((RecyclerView)contentView, 0);
            ((RecyclerView) contentView).onWindowFocusChanged(false);

        }
    }

    @Override
    public void scrollToPositionSmooth(int position) {
        // jump to the given position first, then smooth scroll the rest of the way to the top
        if (getFirstVisiblePosition() > position) {
            // The jump shortens the animation. For example, first visible 50 with position 4 jumps
            // to 4, leaving four items to animate to item 0.
            PtrRecyclerUtils.scrollToPosition((RecyclerView) contentView, position);
        }
        ((RecyclerView) contentView).smoothScrollToPosition(0);

    }

    @Override
    public void smoothScrollBy(int distance) {
        ((RecyclerView) contentView).smoothScrollBy(0, distance);
    }

    @Override
    public int getFirstVisiblePosition() {
        return PtrRecyclerUtils.getFirstVisiblePosition((RecyclerView) contentView);
    }

    @Override
    public PtrAdapter getIAdapter(){
        RecyclerView.Adapter adapter = ((RecyclerView) contentView).getAdapter();
        // Null when no adapter is set or when the adapter does not implement PtrAdapter.
        return adapter instanceof PtrAdapter ? (PtrAdapter) adapter : null;
    }

    @Override
    public int getLastVisiblePosition() {
        return PtrRecyclerUtils.getLastVisiblePosition((RecyclerView) contentView);
    }

    @Override
    public int getListPaddingBottom() {
        return ((RecyclerView) contentView).getPaddingBottom();
    }

    @Override
    public int getListPaddingLeft() {
        return ((RecyclerView) contentView).getPaddingLeft();
    }

    @Override
    public int getListPaddingRight() {
        return ((RecyclerView) contentView).getPaddingRight();
    }

    @Override
    public int getListPaddingTop() {
        return ((RecyclerView) contentView).getPaddingTop();
    }

    @Override
    public boolean isContentEmpty() {
        // Counts as empty when there is no list, no layout manager, no adapter, or zero items.
        // This counts adapter items, not laid-out children.
        if (contentView == null || ((RecyclerView) contentView).getLayoutManager() == null
                || ((RecyclerView) contentView).getAdapter() == null
                || ((RecyclerView) contentView).getAdapter().getItemCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAtTop() {
        // Without a list or a layout manager the answer is false.
        if (contentView == null || ((RecyclerView) contentView).getLayoutManager() == null) {
            return false;
        }
        // At the top only when the scroll offset reported by the utility is exactly 0.
        return PtrRecyclerUtils.getScrollOffset((RecyclerView) contentView) == 0;
    }

    /**
     * Set the Adapter to use for the RecyclerView
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) {
            ((RecyclerView) contentView).setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(PtrAdapter adapter){
        // A PtrAdapter that is not also a RecyclerView.Adapter is ignored, and the current adapter
        // stays bound.
        RecyclerView.Adapter recyclerAdapter = adapter instanceof RecyclerView.Adapter
                ? (RecyclerView.Adapter) adapter : null;
        if (recyclerAdapter != null || adapter == null) { // 支持置空，解绑
            setAdapter(recyclerAdapter);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        if (contentView != null) {
            ((RecyclerView) contentView).setItemAnimator(itemAnimator);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (contentView != null) {
            ((RecyclerView) contentView).setLayoutManager(layout);
        }
    }

    @Override
    public boolean isAtBottom() {
        // False without a list, a layout manager or an adapter.
        if (contentView == null || ((RecyclerView) contentView).getLayoutManager() == null
                || ((RecyclerView) contentView).getAdapter() == null) {
            return false;
        }
        // Compares the last item index from the utility with the adapter's last position; for
        // example, 20 items means the last index must be 19.
        return PtrRecyclerUtils.getLastItemIndex((RecyclerView) contentView)
                == ((RecyclerView) contentView).getAdapter().getItemCount() - 1;
    }
}
