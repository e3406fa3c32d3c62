package org.velreren.basecard.v3.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.widget.MetaView;

import server.StandInServer;

/** A card page shown from its URL, part after part as the list reaches its end. */
@RunWith(RobolectricTestRunner.class)
public class BaseCardPageFragmentTest {

    static void waitFor(BaseCardPageFragment page, int rows) throws InterruptedException {
        for (int i = 0; i < 300 && page.adapter.getItemCount() < rows; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, page.adapter.getItemCount());
    }

    @After
    public void tearDown() {
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void showsTheBlocksOfThePageAndFetchesItsNextPartsAtTheEndOfTheList() throws Exception {
        // its card views are made on the spot, with no pools made ahead in the background
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "http://" + StandInServer.shared().address() + "/views_category/3.0/vip_home?page_st=vip";
        BaseCardPageFragment page = BaseCardPageFragment.newInstance(url);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();

        // 7 cards of 2 blocks, served 3 cards at a time: while the list doesn't fill the screen,
        // it asks for the next part; the last part comes when it is scrolled to its end
        waitFor(page, 12);
        RecyclerView list = page.recyclerView;
        MetaView meta = (MetaView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("Card 1, item 1", meta.getTextView().getText().toString());
        assertEquals("Card 1, item 1", meta.getData().text);
        list.scrollBy(0, 100000);
        waitFor(page, 14);
        assertNull(page.nextUrl);
        assertEquals("Card 7, item 2", page.adapter.blocks.get(13).metaItemList.get(0).text);
        assertFalse(page.onKeyDown(4, null));
    }
}
