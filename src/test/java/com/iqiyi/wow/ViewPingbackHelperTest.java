/*
 * Builds a four-level view tree (screen, list, card, button) and tags each level with pingback
 * maps through the shared PingbackParamsBuilder instance. It then checks how ViewPingbackHelper
 * resolves those maps from the button upward. For each key, the closest view that has it supplies
 * the value. So the card's block overrides the list's, while pos and s2 come from higher levels
 * that alone set them.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewPingbackHelperTest {

    /**
     * Turns alternating key and value arguments into a map; an odd count would throw
     * ArrayIndexOutOfBoundsException at keyValues[i + 1].
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void aClickedViewTakesTheNearestFieldsOfTheViewsAroundIt() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout screen = new FrameLayout(context);
        FrameLayout list = new FrameLayout(context);
        FrameLayout card = new FrameLayout(context);
        View button = new View(context);
        screen.addView(list);
        list.addView(card);
        card.addView(button);
        PingbackParamsBuilder params = PingbackParamsBuilder.getInstance();
        params.setPage(map("rpage", "home", "s2", "push"), screen);
        params.setPage(map("rpage", "circle"), list);
        params.setPage(Collections.<String, String>emptyMap(), card);
        params.setBlock(map("block", "list", "pos", "3"), list);
        params.setBlock(map("block", "card"), card);
        params.setSeat(map("rseat", "join"), button);

        // The first non-empty page up the tree wins; an empty one does not stop the walk.
        assertEquals("circle", new ViewPingbackHelper().getRpage(button));

        // Worked through: block is card from the card, pos is 3 from the list, rpage is circle
        // from the list over home from the screen, s2 is push from the screen, and rseat is join
        // from the button itself.
        Map<String, String> merged = ViewPingbackHelper.buildMergedParamBuilder(button).build();
        assertEquals("card", merged.get("block"));
        assertEquals("3", merged.get("pos"));
        assertEquals("circle", merged.get("rpage"));
        assertEquals("push", merged.get("s2"));
        assertEquals("join", merged.get("rseat"));
    }
}
