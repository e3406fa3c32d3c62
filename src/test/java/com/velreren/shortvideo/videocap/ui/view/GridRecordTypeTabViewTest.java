/*
 * Checks that GridRecordTypeTabView sets selectedIndex to the title under a tap. tap() draws the
 * view onto a Canvas subclass that records, for each string passed to drawText, the middle of its
 * measured width one pixel above the baseline, and then sends an ACTION_UP at that point. Taps
 * therefore follow wherever the view currently draws each title. NATIVE graphics mode runs the
 * real drawing and text-measuring code.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridRecordTypeTabViewTest {

    /** Taps a point on the title as the view draws it now, just above its baseline. */
    static void tap(GridRecordTypeTabView view, String title) {
        final Map<String, PointF> drawn = new HashMap<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The recorded x is the start of the text plus half its width. The recorded y is
                // one pixel above the baseline, so it lands on the glyphs.
                drawn.put(text, new PointF(x + paint.measureText(text) / 2, y - 1));
            }
        });
        PointF at = drawn.get(title);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void eachTapInRotateModeSelectsTheTitleUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridRecordTypeTabView view = new GridRecordTypeTabView(activity);
        // The layout gives the view a 200 by 140 size. Bitmap.createBitmap rejects a zero width or
        // height, so tap() needs this.
        view.layout(0, 0, 200, 140);

        tap(view, view.tabTitles[1]);
        assertEquals(1, view.selectedIndex);
        tap(view, view.tabTitles[0]);
        assertEquals(0, view.selectedIndex);
    }
}
