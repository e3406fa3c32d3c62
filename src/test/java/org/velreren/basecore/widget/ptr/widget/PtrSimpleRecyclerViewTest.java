/*
 * Builds a PtrSimpleRecyclerView in a fresh activity with a given number of 100-pixel text rows
 * and counts refresh and load-more callbacks in two fields. One test scrolls to the end: load-more
 * must fire once and show the load view, must not fire again until stopLoading, and must not fire
 * at all once pull-load is disabled. The other test checks that auto refresh fires once, opens the
 * first child, and closes it on stop with the given text in the load view.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PtrSimpleRecyclerViewTest {

    /**
     * Written by the listener set in showList. JUnit makes a new instance for each test, so both
     * counters start at zero.
     */
    int refreshes;
    int loads;

    /**
     * Each row is 100 pixels tall, so 40 rows make a list far taller than the window and only
     * scrolling reaches the end, while 3 rows do not.
     */
    PtrSimpleRecyclerView showList(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrSimpleRecyclerView list = new PtrSimpleRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        list.setOnRefreshListener(new PtrCallbacks.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Runs the work posted to the main thread so the rows are laid out before the test
        // scrolls.
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceUntilStopped() {
        PtrSimpleRecyclerView list = showList(40);
        assertEquals(0, loads);
        // Jumping to the last row and idling lets the list see that the end is reached and call
        // onLoadMore.
        list.scrollToPosition(39);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, list.getLoadView().getVisibility());
        // Moving one pixel back and forward reaches the end again while the load is still running;
        // the count staying at 1 shows that no second request was made.
        list.scrollBy(-1);
        list.scrollBy(1);
        assertEquals(1, loads);
        // stopLoading ends the load and hides the load view.
        list.stopLoading();
        assertEquals(View.GONE, list.getLoadView().getVisibility());
        // No more pages: reaching the end asks nothing.
        list.setPullLoadEnable(false);
        list.scrollBy(-1);
        list.scrollBy(1);
        assertEquals(1, loads);
    }

    @Test
    public void autoRefreshOpensTheRefreshViewUntilStop() {
        PtrSimpleRecyclerView list = showList(3);
        // Two calls before the looper runs still give one refresh. The count is 0 until the idle
        // and 1 after it, so the refresh is posted rather than run at once.
        list.doAutoRefresh();
        list.doAutoRefresh();
        assertEquals(0, refreshes);
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshes);
        // A positive height of the first child shows it is open after the refresh.
        assertEquals(true, list.getChildAt(0).getHeight() > 0);
        // stop sets the text the load view then shows. After the looper runs, the first child's
        // height is back to 0.
        list.stop("没有更多了");
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildAt(0).getHeight());
        assertEquals("没有更多了", ((TextView) list.getLoadView()).getText().toString());
    }
}
