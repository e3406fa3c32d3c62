/*
 * Checks that MainViewPager, when dragged left past its last page, moves with the finger, springs
 * back on release and reports the drag through its ViewPagerListener. The adapter has a single
 * page, so that page is also the last one. The pager is measured and laid out at 1080 by 1920
 * before any touch. Each listener callback appends a word to calls, so the final assertion fixes
 * both which callbacks fire and their order.
 */
package com.velreren.video.pages.main.view.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.baselib.utils.ui.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainViewPagerTest {

    /**
     * Builds a touch event stamped with the current uptime, at the given x and a fixed y of 10,
     * with no meta state.
     */
    static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    @Test
    public void pullingPastTheLastPageOpensThePanel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MainViewPager pager = new MainViewPager(activity);
        // With getCount() returning 1, any leftward drag from the first page is already past the
        // last page.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        final List<String> calls = new ArrayList<>();
        pager.setViewPagerListener(new MainViewPager.ViewPagerListener() {
            @Override
            public void onDragStart() {
                calls.add("start");
            }

            @Override
            public void onDragProgress(int dragDistance) {
                calls.add("progress " + (dragDistance > 0));
            }

            @Override
            public View getPanelView() {
                // Returning null means no panel view is supplied while the drag runs.
                return null;
            }

            @Override
            public void onExpand() {
                calls.add("expand");
            }

            @Override
            public void onCollapse() {
                calls.add("collapse");
            }
        });
        float start = 900;
        // For a dip2px result of d pixels, pulled is 900 - d. A pull of 100 px would therefore put
        // the finger at 800.
        float pulled = start - UIUtils.dip2px(100f);
        pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, start));
        pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, pulled));
        // translationX follows the finger, so it equals -d to within 1 pixel. With d of 100 px,
        // that is -100.
        assertEquals(-(start - pulled), pager.getTranslationX(), 1f);
        pager.onTouchEvent(event(MotionEvent.ACTION_UP, pulled));
        // After ACTION_UP, translationX is back at exactly 0.
        assertEquals(0f, pager.getTranslationX(), 0f);
        // The expected order records expand, then a positive progress, then start, and on release
        // collapse, then a progress that is no longer positive.
        assertEquals("[expand, progress true, start, collapse, progress false]", calls.toString());
    }
}
