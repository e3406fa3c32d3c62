/*
 * Builds a ReactRecyclerView through its manager with a pool of six cells, a cell height of 50 and
 * twenty data items, then lays it out at 480 pixels wide and 200 × density pixels tall. The
 * adapter reports all twenty items, but only four rows are attached, each a ReactCellView bound to
 * positions 0 to 3. The manager still counts all six pooled cells as its children, and it refuses
 * a seventh child.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyCatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ReactRecyclerViewTest {

    @Test
    public void theListBindsItsPooledCellsToTheVisibleRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets React's shared display metrics from the activity before any view is made.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(activity);
        ReactApplicationContext appContext = new ReactApplicationContext(activity.getApplicationContext());
        appContext.initializeWithInstance(new JavaOnlyCatalystInstance());
        ThemedReactContext context = new ThemedReactContext(appContext, activity);

        ReactRecyclerViewManager manager = new ReactRecyclerViewManager();
        ReactCellViewManager cellManager = new ReactCellViewManager();
        ReactRecyclerView list = manager.createViewInstance(context);
        // A pool of six, filled by the six cells added just below.
        manager.setRecyclerSize(list, 6);
        manager.setCellViewHeight(list, 50);
        for (int i = 0; i < 6; i++) {
            manager.addView(list, cellManager.createViewInstance(context), i);
        }
        manager.setDataSize(list, 20);
        try {
            // A seventh child, a plain View at index 6, is refused with
            // IllegalViewOperationException.
            manager.addView(list, new View(activity), 6);
            fail();
        } catch (IllegalViewOperationException expected) {
        }

        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, (int) (200 * activity.getResources().getDisplayMetrics().density)));
        activity.setContentView(root);
        // Measured and laid out by hand at the exact size so that the RecyclerView attaches its
        // visible rows before the assertions run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, list.getLayoutParams().height);

        assertEquals(20, list.getAdapter().getItemCount());
        // 200 tall over 50 per cell gives 4 visible rows, out of the 20 items.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i) instanceof ReactCellView);
            assertEquals(i, ((ReactCellView) list.getChildAt(i)).getPosition());
        }
        // The manager still reports the six pooled cells, not the four attached rows.
        assertEquals(6, manager.getChildCount(list));
    }
}
