/*
 * Tests how SkinPreviewCirclePointIndicator sizes itself from layout attributes for five points of
 * radius 5px with 10px gaps. It is measured directly without and with parent limits, and it grows
 * after the point count is raised once it is laid out.
 */
package org.velreren.android.video.ui.skinpreview;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SkinPreviewCirclePointIndicatorTest {
    @Test
    public void wrapContentSizeFollowsPointsFromLayoutAndIsCutByParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinPreviewCirclePointIndicator indicator = fivePoints(activity);

        // With no limit the indicator takes its full size: 5 points × 10px diameter + 4 gaps ×
        // 10px = 90 wide, and one diameter, 10, high.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        indicator.measure(unspecified, unspecified);
        assertEquals(90, indicator.getMeasuredWidth());
        assertEquals(10, indicator.getMeasuredHeight());

        // AT_MOST limits smaller than 90×10 cut the size down to 60×8.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.AT_MOST));
        assertEquals(60, indicator.getMeasuredWidth());
        assertEquals(8, indicator.getMeasuredHeight());
    }

    @Test
    public void wrapContentSizeGrowsWhenMorePointsAreSetAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinPreviewCirclePointIndicator indicator = fivePoints(activity);
        // Wrap-content layout params let the size follow the points rather than the window.
        activity.setContentView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout pass is posted, so the main looper is idled before the width is read.
        ShadowLooper.idleMainLooper();
        assertEquals(90, indicator.getWidth());

        // With seven points: 7 × 10 + 6 × 10 = 130, which the new layout after the idle gives.
        indicator.setmTotalPointsNum(7);
        ShadowLooper.idleMainLooper();
        assertEquals(130, indicator.getWidth());
    }

    /** An indicator whose layout attributes give five points of radius 5px, 10px apart. */
    static SkinPreviewCirclePointIndicator fivePoints(Activity activity) {
        // Pixel units keep the sizes independent of screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pointRadius, "5px")
                .addAttribute(R.attr.pointInterval, "10px")
                .addAttribute(R.attr.totalPoints, "5").build();
        return new SkinPreviewCirclePointIndicator(activity, attrs);
    }
}
