/*
 * Robolectric checks of card views built in a plain activity. SimpleTimeBox must show countdown
 * ticks as two-digit text, and must let go of a timer subject only when it is given a different
 * one. NibIndicatorLine must read its width and colour attributes, and MovieTimeAxisRelativeLayout
 * must construct. The remaining checks cover MyVipProgressBar's expired and highest-level styles,
 * and ExpandTextView's children after a full measure, layout and draw of text that fits.
 */
package com.velreren.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.card.view.ExpandTextView;
import com.velreren.card.view.MovieTimeAxisRelativeLayout;
import com.velreren.card.view.NibIndicatorLine;
import com.iqiyi.wow.R;
import com.velreren.card.view.SimpleTimeBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.timer.TimerObserver;
import org.velreren.basecard.common.timer.TimerSubject;
import org.velreren.basecore.card.timer.countdown.CountdownTime;

@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {

    @Test
    public void timeBoxShowsEachTickAndLeavesTheTimerThatItNoLongerFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleTimeBox box = new SimpleTimeBox(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        CountdownTime time = new CountdownTime();
        time.hours = 1;
        time.seconds = 5;
        // The main looper is idled before the checks, so text updates that onTick posts are run
        // too.
        box.onTick(time);
        ShadowLooper.idleMainLooper();
        // Hours 1 and seconds 5 show zero-padded as 01 and 05.
        assertEquals("01", box.hourView.getText().toString());
        assertEquals("05", box.secondView.getText().toString());

        final List<TimerObserver> left = new ArrayList<>();
        // The subject's single method records each observer passed to it; the checks below show it
        // is called when the box moves to another subject.
        TimerSubject first = observer -> left.add(observer);
        box.setSubject(first);
        // Setting the same subject again must not count as leaving it, so left stays empty.
        box.setSubject(first);
        assertEquals(0, left.size());
        // Moving to a new subject calls the old subject's method exactly once.
        box.setSubject(observer -> { });
        assertEquals(1, left.size());
    }

    @Test
    public void viewsReadTheirAttributesAndColoursByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes come from a built attribute set: 7px gives 7 pixels, and #FF0000FF gives
        // the int 0xFF0000FF.
        NibIndicatorLine line = new NibIndicatorLine(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nib_line_width, "7px").addAttribute(R.attr.nib_line_color, "#FF0000FF").build());
        assertEquals(7, line.lineWidth);
        assertEquals(0xFF0000FF, line.lineColor);
        // its axis colour is looked up by name: a missing one would throw here
        new MovieTimeAxisRelativeLayout(activity);
    }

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
        // The view is exactly 400 wide and at most 800 high, then laid out and drawn into a bitmap
        // canvas, so the checks see the state after a full draw pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        // The first child, a TextView, keeps a wrap_content height for text that fits.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ((TextView) view.getChildAt(0)).getLayoutParams().height);
    }
}
