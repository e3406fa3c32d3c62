/*
 * Robolectric tests of QZDrawerView. Each drawer has a full-height content view and a 300-pixel
 * header, is laid out on a 1080x1920 screen, is dragged with synthetic touch events, and animates
 * when the main looper is idled. The helpers run in this order: drawer builds and attaches the
 * view, layout measures and places it, and touch sends the events of one gesture. Progress
 * reported through the update listener is recorded so the test can check the last value. A second
 * test checks that PtrSimpleDrawerView's refresh check changes once the drawer is told its header
 * is not closed.
 */
package com.iqiyi.commlib.ui.view.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.commlib.ui.view.ptr.PtrSimpleDrawerView;
import com.iqiyi.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pull-down drawer: a drag up closes its header, its own open call brings it back. */
@RunWith(RobolectricTestRunner.class)
public class QZDrawerViewTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Child 0 is the content and fills the parent; child 1 is the 300-pixel header. With a closed
     * content top of 100, the content stops at 100 when the header closes. The asserts below show
     * child 1 at 0 and child 0 just under it at 300 when open.
     */
    QZDrawerView drawer(ViewGroup parent) {
        QZDrawerView drawer = new QZDrawerView(app);
        drawer.setId(R.id.drawer_view);
        drawer.addView(new View(app), new FrameLayout.LayoutParams(-1, -1));
        drawer.addView(new View(app), new FrameLayout.LayoutParams(-1, 300));
        drawer.setClosedContentTop(100);
        parent.addView(drawer);
        return drawer;
    }

    void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Every event reuses the gesture's down time and adds t ms for its own time, so all events
     * form one gesture. x stays at 500 and only y changes. Each event is recycled right after
     * dispatch.
     */
    void touch(View view, long down, int t, int action, float y) {
        MotionEvent ev = MotionEvent.obtain(down, down + t, action, 500, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void dragUpClosesTheHeaderAndOpeningBringsItBack() {
        FrameLayout root = new FrameLayout(app);
        QZDrawerView drawer = drawer(root);
        final List<Float> progress = new ArrayList<>();
        drawer.setUpdateListener(new QZDrawerView.ProgressListener() {
            @Override
            public void onProgressChanged(float percentage) {
                progress.add(percentage);
            }
        });
        layout(root);
        assertEquals(0, drawer.getChildAt(1).getTop());
        assertEquals(300, drawer.getChildAt(0).getTop());

        long down = SystemClock.uptimeMillis();
        touch(drawer, down, 0, MotionEvent.ACTION_DOWN, 500);
        touch(drawer, down, 10, MotionEvent.ACTION_MOVE, 480);
        touch(drawer, down, 20, MotionEvent.ACTION_MOVE, 380);
        touch(drawer, down, 30, MotionEvent.ACTION_MOVE, 330);
        // The finger moved 170 px up, from 500 to 330, but the header moved only 150. The first 20
        // px of travel do not move it.
        assertEquals(-150, drawer.getChildAt(1).getTop());
        touch(drawer, down, 40, MotionEvent.ACTION_UP, 330);
        // Idling 1100 ms lets the settle animation started by ACTION_UP finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // When closed, the header is moved up 200, so its 300-pixel bottom edge meets the content
        // at the closed top of 100. The last progress value is then 1.
        assertEquals(-200, drawer.getChildAt(1).getTop());
        assertEquals(100, drawer.getChildAt(0).getTop());
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertFalse(drawer.isHeaderInUpperRange());

        // animateOpen reverses the close within 300 ms of looper time, and progress goes back to
        // 0.
        drawer.animateOpen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(0, drawer.getChildAt(1).getTop());
        assertEquals(300, drawer.getChildAt(0).getTop());
        assertEquals(0f, progress.get(progress.size() - 1), 0f);
        assertFalse(drawer.isHeaderNotFullyOpen());
    }

    @Test
    public void pullToRefreshOnlyWhileTheHeaderIsFullyOpen() {
        PtrSimpleDrawerView ptr = new PtrSimpleDrawerView(app);
        QZDrawerView drawer = drawer(ptr);
        // Called by hand because nothing inflates ptr here. The drawer child has to be added
        // before this call.
        ptr.onFinishInflate();
        layout(ptr);
        assertTrue(ptr.checkCanDoRefresh());

        // After setHeaderClosed(false), checkCanDoRefresh returns false.
        drawer.setHeaderClosed(false);

        assertFalse(ptr.checkCanDoRefresh());
    }

    @Test
    public void aDrawerWithOnlyItsContentIsLaidOut() {
        FrameLayout root = new FrameLayout(app);
        // There is no header child and no closed top. Measuring must still give the lone content
        // view the full 1920-pixel height.
        QZDrawerView drawer = new QZDrawerView(app);
        drawer.addView(new View(app), new FrameLayout.LayoutParams(-1, -1));
        root.addView(drawer);
        layout(root);

        assertEquals(1920, drawer.getMeasuredHeight());
    }
}
