/*
 * Robolectric tests of CardHttpClient against the shared StandInServer. setUp saves the app's
 * static context, replaces it with the Robolectric application and points the host setting at the
 * server; tearDown puts the saved context back. fetch sends a request for a Page and polls while
 * idling the main looper until the callback reports. The tests follow next_url through three parts
 * of a page and expect an error for a part with no cards.
 */
package org.velreren.basecard.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;

import server.StandInServer;

/** A card page fetched part by part from the stand-in card server and joined up after parsing. */
@RunWith(RobolectricTestRunner.class)
public class CardHttpClientTest {

    /**
     * Records what the client reports; done is set last, and the polling loop waits on it.
     */
    static class Result implements PageRequestCallback<Page> {
        Exception error;
        Page page;
        boolean done;

        @Override
        public void onResult(Exception e, Page result) {
            error = e;
            page = result;
            done = true;
        }
    }

    Field appContext;
    /**
     * The context held before setUp, put back in tearDown so other tests see it unchanged.
     */
    Object appBefore;

    /** The app's host setting points at the stand-in server, as the start does. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        appContext.setAccessible(true);
        // Saved before being overwritten so tearDown can restore it.
        appBefore = appContext.get(null);
        appContext.set(null, app);
        // Done after the context is set, because the host setting belongs to the application.
        StandInServer.shared().pointAppAt(app);
    }

    @After
    public void tearDown() throws Exception {
        // Restores only the context; the host setting change is left in place.
        appContext.set(null, appBefore);
    }

    static Result fetch(String url) throws InterruptedException {
        Result result = new Result();
        // The request is sent with the arguments 16 and 50.
        CardHttpClient.getInstance().sendRequest(url, 16, Page.class, result, 50);
        // Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper so a result
        // posted there is delivered.
        for (int i = 0; i < 300 && !result.done; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails here on a timeout rather than later on a null page.
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void fetchesThePageAndItsNextParts() throws Exception {
        // the card host that the code names is swapped for the host setting's
        Result first = fetch("http://cards.example/views_general/3.0/play_list?page_st=tab&card_v=3.0");
        assertNull(first.error);
        Page page = first.page;
        assertEquals("play_list", page.pageBase.getPageId());
        assertEquals(3, page.getCards().size());
        assertTrue(page.pageBase.getHasNext());
        Card card = page.getCards().get(0);
        // Parsing links each card back to its page and each block back to its card.
        assertSame(page, card.page);
        Block block = card.blockList.get(1);
        assertSame(card, block.card);
        // A block's click data carries the id of the card the block belongs to.
        assertEquals(card.id, block.getClickEvent().data.card_id);
        assertEquals("Card 1, item 2", block.metaItemList.get(0).text);

        // The part URL comes from the page itself: part one has three cards, part two starts with
        // play_list_4, and the last part has one card and no next part.
        Result second = fetch(page.pageBase.next_url);
        assertEquals("play_list_4", second.page.getCards().get(0).id);
        Result last = fetch(second.page.pageBase.next_url);
        assertEquals(1, last.page.getCards().size());
        assertFalse(last.page.pageBase.getHasNext());
    }

    @Test
    public void aPartWithoutCardsIsAnError() throws Exception {
        // The request goes straight to the server's address; this part has no cards.
        Result result = fetch("http://" + StandInServer.shared().address() + "/views_category/3.0/my_vip?pg_num=9");
        assertNotNull(result.error);
        // On error the callback also gets no page.
        assertNull(result.page);
    }
}
