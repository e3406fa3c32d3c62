/*
 * Builds a CombinedTextView from an attribute set made in code and checks its text, the size and
 * margin of its left icon, the order of its children and its view type.
 */
package org.velreren.basecard.common.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.R;

/** A card meta declared in a layout: its text, and its icon sized and placed from the attributes. */
@RunWith(RobolectricTestRunner.class)
public class CombinedTextViewTest {

    @Test
    public void iconSizesFallBackAndTheIconGoesBeforeTheText() {
        // The values are in px so the layout params come out unscaled: the width of 20 comes from
        // left_icon_width, and the height of 30 comes from icon_height because no left-icon height
        // is given.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "12 likes")
                .addAttribute(R.attr.left_icon, "@drawable/shape_video_buffering_bg")
                .addAttribute(R.attr.left_icon_width, "20px")
                .addAttribute(R.attr.icon_height, "30px")
                .addAttribute(R.attr.icon_text_margin, "6px")
                .build();
        CombinedTextView view = new CombinedTextView(RuntimeEnvironment.getApplication(), attrs);

        assertEquals("12 likes", view.getTextView().getText().toString());
        ImageView icon = view.getFirstIcon();
        assertEquals(View.VISIBLE, icon.getVisibility());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(20, params.width);
        assertEquals(30, params.height);
        // The margin between icon and text goes on the icon's right side while the icon comes
        // before the text.
        assertEquals(6, params.rightMargin);
        assertSame(icon, view.getChildAt(0));
        assertSame(view.getTextView(), view.getChildAt(1));

        // Orientation 1 puts the icon after the text, at child index 1.
        view.setIconOrientation(1);
        assertSame(icon, view.getChildAt(1));
        assertEquals(ViewType.META_VIEW, view.getViewType());
    }
}
