/*
 * Each factory wraps one callback in a platform scroll listener that calls onScrolled on every
 * scroll report and ignores its details; the caller registers the returned listener on the list.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import org.velreren.basecore.widget.ptr.api.PtrScrollCallback;

/**
 * Turns the scroll events of a ListView or RecyclerView into PtrScrollCallback calls.
 */
public class PtrScrollBridge {

    public static AbsListView.OnScrollListener createListViewListener(final PtrScrollCallback callback, ListView listView) {
        return new AbsListView.OnScrollListener() {
            // Scroll state changes (idle, touch scroll, fling) are not passed on.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                callback.onScrolled();
            }
        };
    }

    public static RecyclerView.OnScrollListener createRecyclerViewListener(final PtrScrollCallback callback) {
        return new RecyclerView.OnScrollListener() {
            // RecyclerView also reports dx and dy of 0 after a layout pass, and that reaches
            // onScrolled too.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                callback.onScrolled();
            }
        };
    }
}
