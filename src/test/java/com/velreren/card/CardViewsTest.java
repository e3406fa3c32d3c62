package com.velreren.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.card.view.ExpandTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {

    @Test
    public void vipBarStylesItsMarkers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVipProgressBar bar = new MyVipProgressBar(activity);
        bar.applyExpiredStyle();
        assertEquals(0xFFB0B0B0, bar.progressValue.getCurrentTextColor());
        bar.applyHighestLevelStyle();
        assertEquals(View.GONE, bar.circle1.getVisibility());
        assertEquals("", bar.progressValue.getText().toString());
    }

    @Test
    public void shortTextHidesTheArrowAfterDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandTextView view = new ExpandTextView(activity);
        view.setText("one line");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ((TextView) view.getChildAt(0)).getLayoutParams().height);
    }
}
