/*
 * Builds TabLayoutView and TabView instances through their managers and replaces the layout
 * manager's event dispatcher with one that records every event in a list. Clicking a tab selects
 * it: the layout's current position moves, the selected state and text colors swap between tabs,
 * and two events are dispatched, first one tagged with the tab's id and then tabSelected tagged
 * with the layout's id. When a ViewPager is attached, the click also turns the pager, but still
 * yields only those two events. The managers refuse a second child for a tab and any child other
 * than a tab for the layout.
 */
package com.velreren.rntablayout;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.JavaOnlyCatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    /**
     * Set in setUp before each test, since it needs the activity.
     */
    ThemedReactContext context;
    TabLayoutManager layoutManager = new TabLayoutManager();
    TabManager tabManager = new TabManager();
    /**
     * Filled by the recording dispatcher in setUp; each test starts with an empty list because
     * JUnit makes a new instance per test.
     */
    List<Event> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(activity);
        ReactApplicationContext appContext = reactContext(activity);
        context = new ThemedReactContext(appContext, activity);
        // Records events instead of sending them on, so the tests can count them and read their
        // tags and names.
        layoutManager.mEventDispatcher = new EventDispatcher(appContext) {
            @Override
            public void dispatchEvent(Event event) {
                events.add(event);
            }
        };
    }

    /**
     * A tab with one TextView child at index 0, gray when unselected and red when selected.
     */
    TabView tab(String title) {
        TabView tab = tabManager.createViewInstance(context);
        TextView text = new TextView(context);
        text.setText(title);
        tabManager.addView(tab, text, 0);
        tabManager.setTextColor(tab, Color.GRAY);
        tabManager.setSelectedTextColor(tab, Color.RED);
        return tab;
    }

    /**
     * The text color of the tab's first child, which is the one tab() adds.
     */
    static int color(TabView tab) {
        return ((TextView) tab.getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void clickingATabSelectsItAndTellsTheTabAndTheLayout() {
        TabLayoutView layout = layoutManager.createViewInstance(context);
        // The layout's id becomes the view tag of its tabSelected event.
        layout.setId(10);
        // Selecting position 0 before the tabs are added is why the first tab starts out red.
        layoutManager.setSelectedTab(layout, 0);
        TabView first = tab("Hot"), second = tab("New");
        second.setId(12);
        layoutManager.addView(layout, first, 0);
        layoutManager.addView(layout, second, 1);
        assertEquals(2, layoutManager.getChildCount(layout));
        assertEquals(Color.RED, color(first));
        assertEquals(Color.GRAY, color(second));

        second.performClick();

        assertEquals(1, layout.getCurrentPosition());
        assertFalse(first.isSelectedState());
        assertTrue(second.isSelectedState());
        assertEquals(Color.GRAY, color(first));
        assertEquals(Color.RED, color(second));
        // Two events: index 0 from the tab, tagged 12, and index 1 from the layout, tagged 10.
        assertEquals(2, events.size());
        assertEquals(12, events.get(0).getViewTag());
        assertEquals(10, events.get(1).getViewTag());
        assertEquals("tabSelected", events.get(1).getEventName());

        // Removing index 0 drops the first tab from both the layout's tabs list and the manager's
        // children.
        layoutManager.removeViewAt(layout, 0);
        assertEquals(1, layout.tabs.size());
        assertEquals(second, layoutManager.getChildAt(layout, 0));
    }

    @Test
    public void clickingATabThatTurnsThePagerTellsTheLayoutOnce() {
        TabLayoutView layout = layoutManager.createViewInstance(context);
        layoutManager.setSelectedTab(layout, 0);
        TabView first = tab("Hot"), second = tab("New");
        layoutManager.addView(layout, first, 0);
        layoutManager.addView(layout, second, 1);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Attaches the two-page pager, so a tab click also sets its current item.
        layout.setViewPager(pager);

        second.performClick();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, layout.getCurrentPosition());
        // Still two events, so the pager's page change does not make the layout report the
        // selection again.
        assertEquals(2, events.size());
    }

    @Test
    public void aTabTakesOneChildAndTheLayoutOnlyTabs() {
        TabView tab = tab("Hot");
        try {
            // The tab already holds its child at index 0, so a second child at index 1 is refused.
            tabManager.addView(tab, new TextView(context), 1);
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
        }
        try {
            // A plain TextView is refused as a layout child.
            layoutManager.addView(layoutManager.createViewInstance(context), new TextView(context), 0);
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
        }
    }
    /**
     * A ReactApplicationContext initialized with a JavaOnlyCatalystInstance, enough for the
     * managers to build views.
     */
    static ReactApplicationContext reactContext(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.initializeWithInstance(new JavaOnlyCatalystInstance());
        return context;
    }
}
