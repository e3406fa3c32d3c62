/*
 * Builds title bars on the application context and checks their click routing and inflated views.
 * The first test collects the item ids that OnTitleBarItemClickListener receives while the left
 * and then the right view is clicked. The second test passes titleBarStyle 1 to DropDownTitleBar
 * through a Robolectric attribute set.
 */
package com.iqiyi.paopao.middlecommon.ui.view.titlebar;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTitleBarTest {

    /** The left and right items report themselves as items 1 and 7 to the listener. */
    @Test
    public void itemClicksNameTheirItem() {
        CommonTitleBar bar = new CommonTitleBar(RuntimeEnvironment.getApplication());
        final List<Integer> clicked = new ArrayList<>();
        // The listener returns true for every item. It records ids in click order, so index 0
        // belongs to the left view and index 1 to the right.
        bar.setItemClickListner(new OnTitleBarItemClickListener() {
            @Override
            public boolean onItemClick(View view, TitleBarItem item) {
                clicked.add(item.getId());
                return true;
            }
        });
        bar.getLeftView().performClick();
        bar.getRightView().performClick();
        assertEquals(2, clicked.size());
        assertEquals(1, (int) clicked.get(0));
        assertEquals(7, (int) clicked.get(1));
        // The bar is built in code and no id is set on it here, yet it still ends up with one.
        assertTrue(bar.getId() != View.NO_ID);
    }

    /** With title bar style 1 the drop-down bar shows its own layout, with the text and the arrow. */
    @Test
    public void dropDownBarUsesItsLayout() {
        DropDownTitleBar bar = new DropDownTitleBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(com.iqiyi.paopao.common.R.attr.titleBarStyle, "1").build());
        bar.getText().setText("全部");
        assertEquals("全部", bar.getText().getText().toString());
        assertTrue(bar.getImageView() != null);
    }
}
