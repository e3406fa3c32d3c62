/*
 * Hosts an Android ListView as the content view of the pull-to-refresh base view and maps the base
 * class's scrolling, position, padding and adapter operations onto ListView calls. createView
 * builds the list through createListView, which configures it and installs one scroll listener
 * that passes each event first to the single listener from setOnScrollListener and then to every
 * listener in scrollListeners. Listeners added after the list is created are still reached,
 * because that listener reads both fields each time an event arrives. Most methods cast
 * contentView to ListView, so they assume createView has already run.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.widget.ptr.api.PtrAdapter;
import org.velreren.basecore.widget.ptr.api.PtrScrollCallback;
import org.velreren.basecore.widget.ptr.util.PtrScrollBridge;

/**
 * ListView
 * 支持多监听者
 */
public class PtrSimpleListView extends PtrBaseView {

    /**
     * The single listener kept by the deprecated setter; the listener installed in createListView
     * calls it before any listener in the list.
     */
    AbsListView.OnScrollListener scrollListener;
    /**
     * Extra listeners, called in insertion order. A listener added twice is called twice per
     * event, and remove drops only its first occurrence.
     */
    List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrSimpleListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollBy(int distance) {
        // Moves the list content by distance pixels through the support helper, without animation.
        ListViewCompat.scrollListBy((ListView) contentView, distance);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        ensureListeners();
        scrollListeners.add(listener);
    }

    @Override
    public void addListenerFor(PtrScrollCallback callback) {
        ensureListeners();
        // The bridge gets the callback together with the current content view, so the list has to
        // exist when this is called.
        scrollListeners.add(PtrScrollBridge.createListViewListener(callback, (ListView) getContentView()));
    }

    public android.widget.ListView createListView(Context context) {
        android.widget.ListView listView = new PtrListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(generateDefaultLayoutParams());
        // An empty ColorDrawable is transparent, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable());
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);  
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER); 
        // Copies this view's own background onto the list, if it has one.
        Drawable drawable = getBackground();
        if (drawable != null)
            listView.setBackgroundDrawable(drawable);
        // Registered only once, here. Each event reads scrollListener and scrollListeners at that
        // moment, so later adds and removes take effect without registering again.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (scrollListener != null) {
                    scrollListener.onScroll(absListView, i, i1, i2);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScroll(absListView, i, i1, i2);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(absListView, i);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScrollStateChanged(absListView, i);
                    }
                }
            }
        });
        return listView;
    }

    @Override
    public void setSelectionFromTop(int position, int top) {
        ((ListView) contentView).setSelectionFromTop(position, top);
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        ensureListeners();
        scrollListeners.remove(listener);
    }

    @Override
    public View createView(Context context) {
        return createListView(context);
    }

    public void addHeader(View header) {
        // A header is added only while a content view exists and no adapter is bound; in every
        // other case the call does nothing.
        if (null == header || null == contentView) {
            return;
        }

        if (((ListView) contentView).getAdapter() != null) {
            return;
        }
        try {
            // getPositionForView returns -1 when the view is not shown inside the list, so a
            // header that is already on screen is not added a second time.
            if (((ListView) contentView).getPositionForView(header) != -1) {
                return;
            }
        } catch (NullPointerException e) {
            // ignored, the header is added anyway
        }

        ((ListView) contentView).addHeaderView(header);
    }

    /**
     * Recreates the listener list if the field was set to null; it is called before every add or
     * remove.
     */
    void ensureListeners() {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
    }

    /**
     * Follows the same rules as addHeader: a content view must exist, no adapter may be bound, and
     * a footer already shown in the list is skipped.
     */
    public void addFooter(View footer) {
        if (null == footer || null == contentView) {
            return;
        }

        if (((ListView) contentView).getAdapter() != null) {
            return;
        }
        try {
            ListView listView = (ListView) this.contentView;
            if (listView != null && listView.getPositionForView(footer) != -1) {
                return;
            }
        } catch (NullPointerException e) {
            // ignored, the footer is added anyway
        }

        ((ListView) contentView).addFooterView(footer);
    }

    @Override
    public void scrollToStart(boolean smooth) {
        if (smooth) {
            // For the smooth path, a first visible row past 4 makes the list jump to row 4 and
            // then animate to row 0. For example, first visible 30 jumps to 4 and then scrolls up
            // four rows.
            scrollToPositionSmooth(4);
        } else {
            ((ListView) contentView).setSelection(0);
            ((ListView) contentView).onWindowFocusChanged(false);

        }
    }

    @Override
    public void scrollToPositionSmooth(int position) {
        // The animated scroll ends at row 0 whatever position is passed. Position only sets the
        // row to jump to first, and there is no jump when the first visible row is at or above it.
        if (getFirstVisiblePosition() > position) {
            ((ListView) contentView).setSelection(position);
        }
        ((ListView) contentView).smoothScrollToPosition(0);

    }

    @Override
    public void smoothScrollBy(int distance) {
        ((ListView) contentView).smoothScrollByOffset(distance);
    }

    public ListAdapter getAdapter(){
        // Returns null instead of casting when no content view exists.
        return contentView != null ? ((ListView) contentView).getAdapter() : null;
    }


    @Override
    public int getFirstVisiblePosition() {
        return ((ListView) contentView).getFirstVisiblePosition();
    }

    @Override
    public PtrAdapter getIAdapter(){
        ListAdapter adapter = ((ListView) contentView).getAdapter();
        // Null when no adapter is set or when the adapter does not implement PtrAdapter.
        return adapter instanceof PtrAdapter ? (PtrAdapter) adapter : null;
    }

    @Override
    public int getLastVisiblePosition() {
        return ((ListView) contentView).getLastVisiblePosition();
    }

    @Override
    public int getListPaddingBottom() {
        return ((ListView) contentView).getListPaddingBottom();
    }

    @Override
    public int getListPaddingLeft() {
        return ((ListView) contentView).getListPaddingLeft();
    }

    @Override
    public int getListPaddingRight() {
        return ((ListView) contentView).getListPaddingRight();
    }

    @Override
    public int getListPaddingTop() {
        return ((ListView) contentView).getListPaddingTop();
    }

    @Override
    public boolean isContentEmpty() {
        // Counts as empty when there is no list, no adapter, or no child laid out yet, so an
        // adapter whose rows are not laid out still reads as empty.
        if (contentView == null || ((ListView) contentView).getAdapter() == null
                || ((ListView) contentView).getChildCount() == 0
                || ((ListView) contentView).getChildAt(0) == null) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isAtTop() {
        View firstView = ((ListView) contentView).getChildAt(0);
        // At the top only when row 0 is the first visible row and its top edge is not above the
        // list. A first child with top -12 is partly scrolled, so the result is false, and with no
        // children it is also false.
        return firstView != null && ((ListView) contentView).getFirstVisiblePosition() == 0 && firstView.getTop() >= 0;
    }

    /**
     * Set the Adapter to use for the ListView
     */
    public void setAdapter(ListAdapter adapter) {
        if (contentView != null) {
            ((ListView) contentView).setAdapter(adapter);
        }
    }

    @Override
    public void setIAdapter(PtrAdapter adapter) {
        // A PtrAdapter that is not also a ListAdapter is ignored, and the current adapter stays
        // bound.
        ListAdapter listAdapter = adapter instanceof ListAdapter ? (ListAdapter) adapter : null;
        if (listAdapter != null || adapter == null) { // 支持置空，解绑
            setAdapter(listAdapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (contentView != null) {
            ((ListView) contentView).setOnItemClickListener(listener);
        }
    }

    /**
     * Set the listener that will receive notifications every time the list scrolls.
     *
     * @param scrollListener the scroll listener
     */
    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // Replaces any earlier single listener rather than adding to it; listeners in
        // scrollListeners are unaffected.
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean isAtBottom() {
        android.widget.ListView listView = (android.widget.ListView) contentView;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // Index of the adapter's last item; an empty adapter gives -1.
        int count = adapter.getCount() - 1;
        View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
        // The last child must end within the list's height. With a height of 800, a bottom of 800
        // counts as shown and a bottom of 820 counts as cut off.
        boolean lastItemShown = lastItemView != null && lastItemView.getBottom() <= listView.getHeight();
        // Both conditions must hold. For example, with 10 items, a last visible position of 9 and
        // a last child inside the height, the result is true.
        return listView.getLastVisiblePosition() == count && lastItemShown;
    }
}
