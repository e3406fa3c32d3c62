/*
 * Checks that the teenager title bar's filter view does nothing until bindFilterClick gives it a
 * page and a card item. After binding, a click starts SecondPageActivity with the item's event URL
 * in the path extra.
 */
package org.velreren.android.video.skin.view;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.activitys.SecondPageActivity;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.page.BasePage;
import org.velreren.basecore.card.model.item.CardItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinMainTeenagerTitleBarTest {
    @Test
    public void filterOpensThePageOfTheBoundItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SkinMainTeenagerTitleBar bar = new SkinMainTeenagerTitleBar(activity);
        bar.filterView.performClick();
        // Before binding, the click must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        CardItem item = new CardItem();
        item.name = "filter";
        // The item needs an event whose Data holds a url, since that url is what the started
        // intent carries as its path.
        item.event = new Event();
        item.event.sub_type = 2;
        item.event.data = new Event.Data();
        item.event.data.url = "http://cards.example/views_category/3.0/youth_filter";
        bar.bindFilterClick(new BasePage("http://cards.example/p?page_t=qy_home"), item);
        bar.filterView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is read from the activity's shadow, because Robolectric only records
        // started activities and does not launch them.
        assertEquals(SecondPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(item.event.data.url, started.getStringExtra("path"));
    }
}
