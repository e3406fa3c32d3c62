/*
 * Tests FeedRequestHelper.fetchFeeds against the server that ServedApp installs, reading each
 * FetchFeedEvent from the event bus, and tests CacheApi's fallback on its own. fetchFeeds takes a
 * task id, a page kind and a FetchPolicy. In these tests kind 1 yields events marked loaded and
 * kind 2 events not marked loaded, and the task id comes back on the event. CacheApi is tested
 * directly over a private SharedPreferences store with prebuilt ApiResults, so that test involves
 * no server.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import retrofit2.Response;
import venus.FeedsBean;
import venus.FeedsEntity;

/** The home feed's fetch against the stand-in server, and the cache policies that it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FeedRequestHelperTest {

    /**
     * Filled by onFetchFeed on whichever thread posts the event, and drained by next().
     */
    private final BlockingQueue<FetchFeedEvent> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onFetchFeed(FetchFeedEvent event) {
        events.add(event);
    }

    ServedApp served;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        served.restore();
    }

    private FetchFeedEvent next() throws InterruptedException {
        FetchFeedEvent event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", event);
        return event;
    }

    @Test
    public void refreshReplacesAndMoreExtendsThenTheKeptPageComesFirst() throws Exception {
        // Kind 1 with NET_OR_CACHE answers from the network (isFromCache is false), marks the
        // event loaded, and returns eight cards.
        FeedRequestHelper.fetchFeeds(7, 1, FetchPolicy.NET_OR_CACHE);
        FetchFeedEvent fresh = next();
        assertTrue(fresh.msg, fresh.isSuccess());
        assertEquals(7, fresh.taskId);
        assertTrue(fresh.loaded);
        assertFalse(fresh.isFromCache);
        List<venus.CardEntity> cards = fresh.getCards();
        assertEquals(8, cards.size());

        // Kind 2 fetches a further page. Its first card must differ from the last card of the
        // first page, so the pages are not repeated.
        FeedRequestHelper.fetchFeeds(7, 2, FetchPolicy.NET_OR_CACHE);
        FetchFeedEvent more = next();
        assertFalse(more.loaded);
        long lastFresh = FeedInfoUtils.getNewsId(cards.get(cards.size() - 1));
        assertTrue(FeedInfoUtils.getNewsId(more.getCards().get(0)) != lastFresh);

        // CACHE_AND_NET answers twice, in order. First comes the kept page, with isFromCache true
        // and the same first card as the first fetch. Then comes the network answer.
        FeedRequestHelper.fetchFeeds(8, 1, FetchPolicy.CACHE_AND_NET);
        FetchFeedEvent cached = next();
        assertTrue(cached.isFromCache);
        assertTrue(cached.loaded);
        assertEquals(8, cached.taskId);
        assertEquals(FeedInfoUtils.getNewsId(cards.get(0)), FeedInfoUtils.getNewsId(cached.getCards().get(0)));
        FetchFeedEvent network = next();
        assertFalse(network.isFromCache);
    }

    @Test
    public void aFeedMarkedNotInterestedIsLeftOutOfLaterPages() throws Exception {
        // After the mark, three pages are checked, so news id 5 must be absent from each of them,
        // not just the first.
        FeedbackHelper.markNotInterested(5);
        Thread.sleep(1000);
        for (int page = 0; page < 3; page++) {
            FeedRequestHelper.fetchFeeds(9, 2, FetchPolicy.NET_OR_CACHE);
            for (venus.CardEntity card : next().getCards()) {
                assertTrue(FeedInfoUtils.getNewsId(card) != 5);
            }
        }
    }

    @Test
    public void aFailedAnswerFallsBackToTheKeptOneOnlyForNetOrCache() {
        CacheApi cache = new CacheApi(RuntimeEnvironment.getApplication()
                .getSharedPreferences("cache-test", Context.MODE_PRIVATE));
        // One failed ApiResult, carrying an IOException, is reused for every call below.
        ApiResult<FetchFeedEvent> failed = ApiResult.forError(new IOException("down"), FetchFeedEvent.class);

        // With nothing kept under key "t", NET_OR_CACHE passes the failure through as the same
        // object and labels it CLOUD.
        DataResult<ApiResult<FetchFeedEvent>> nothingKept =
                cache.request(Observable.just(failed), "t", FetchPolicy.NET_OR_CACHE).blockingFirst();
        assertSame(failed, nothingKept.getResult());
        assertEquals(ResponseSource.CLOUD, nothingKept.getSource());

        FetchFeedEvent body = new FetchFeedEvent();
        body.data = new FeedsBean();
        body.data.data = new FeedsEntity();
        // A successful answer under the same key is kept. This gives the next failed call
        // something to fall back to.
        cache.request(Observable.just(ApiResult.forResponse(Response.success(body), FetchFeedEvent.class)),
                "t", FetchPolicy.NET_OR_CACHE).blockingFirst();

        DataResult<ApiResult<FetchFeedEvent>> fallback =
                cache.request(Observable.just(failed), "t", FetchPolicy.NET_OR_CACHE).blockingFirst();
        // The same failure is now replaced by the kept answer, labelled CACHE, with its data
        // intact.
        assertEquals(ResponseSource.CACHE, fallback.getSource());
        assertNotNull(fallback.getResult().getResponse().body().data);

        // Under CACHE_OR_NET the result has no error, even though the only source yields the
        // failed answer.
        assertNull(cache.request(Observable.just(failed), "t", FetchPolicy.CACHE_OR_NET)
                .blockingFirst().getResult().getError());
    }
}
