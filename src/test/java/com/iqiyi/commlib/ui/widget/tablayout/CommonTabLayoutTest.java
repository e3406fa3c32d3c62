/*
 * Checks CommonTabLayout's click handling and title colors. Three titles are added and the third
 * tab is clicked twice. The listener must hear one select and then one reselect. Only the clicked
 * tab takes the selected text color. ServedApp is installed with images before each test and
 * restored after it.
 */
package com.iqiyi.commlib.ui.widget.tablayout;

import static org.junit.Assert.assertEquals;

import com.iqiyi.wow.ServedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The community's tab bar: a tap on another tab selects it, a tap on the current one reselects it. */
@RunWith(RobolectricTestRunner.class)
public class CommonTabLayoutTest {
    ServedApp served;

    @Before
    public void setUp() throws Exception {
        // Installed for each test and restored in tearDown, so its changes to the app do not carry
        // into other tests.
        served = ServedApp.install().withImages();
    }

    @After
    public void tearDown() throws Exception {
        served.restore();
    }

    @Test
    public void tappingATabSelectsItAndTappingItAgainReselects() {
        CommonTabLayout tabs = new CommonTabLayout(served.app);
        final List<String> heard = new ArrayList<>();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                heard.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                heard.add("reselect " + position);
            }
        });
        tabs.addTabTitle("动态");
        tabs.addTabTitle("作品");
        tabs.addTabTitle("收藏");

        // The first click on tab 2 selects it while tab 0 is current. The second click on the
        // now-current tab only reselects it.
        tabs.tabsContainer.getChildAt(2).performClick();
        tabs.tabsContainer.getChildAt(2).performClick();

        assertEquals("[select 2, reselect 2]", heard.toString());
        assertEquals(tabs.textSelectColor, tabs.getTitleView(2).getCurrentTextColor());
        assertEquals(tabs.textUnselectColor, tabs.getTitleView(0).getCurrentTextColor());
    }
}
