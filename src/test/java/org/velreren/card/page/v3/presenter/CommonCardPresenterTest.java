/*
 * Loads a feed page through CommonCardPresenter three times in a row and checks the cards and the
 * next URL that FeedV3Config holds after each part. Each result reaches an Observer registered
 * with an activity and is appended to a list; load polls until one more entry appears. ServedApp
 * is installed before each test and restored after it. The CardPageCache results and
 * RefreshRecorder due times, both singletons, are emptied through reflection after each test so a
 * later test gets no cached page or pending refresh time.
 */
package org.velreren.card.page.v3.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;

import com.iqiyi.wow.ServedApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.card.page.v3.model.CacheMode;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.model.CardPageCache;
import org.velreren.card.page.v3.model.LoadType;
import org.velreren.card.page.v3.model.RefreshRecorder;
import org.velreren.card.v4.page.config.FeedV3Config;

/** A feed page loaded part by part from the stand-in card server through its config. */
@RunWith(RobolectricTestRunner.class)
public class CommonCardPresenterTest {

    ServedApp served;
    /**
     * Every PageRequest delivered to the observer is appended here in order; load reads the newest
     * entry.
     */
    final List<PageRequest> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
    }

    @After
    public void tearDown() throws Exception {
        // Both singletons keep state across tests, so without clearing them a later load could be
        // answered from the cache or held by a recorded refresh time.
        served.restore();
        ((LruCache<?, ?>) field(CardPageCache.class, "results").get(CardPageCache.getInstance())).evictAll();
        ((Map<?, ?>) field(RefreshRecorder.class, "dueTimes").get(RefreshRecorder.getInstance())).clear();
    }

    /**
     * Opens a private field by name for the cleanup above. It throws NoSuchFieldException if that
     * field is renamed.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each request is AUTO_NEXT with DEFAULT caching. The loop sleeps 50 ms and idles the main
     * looper, at most 300 times, about 15 seconds. Exactly one new result must arrive, and that
     * result is returned.
     */
    PageRequest load(CommonCardPresenter presenter, String url) throws InterruptedException {
        int before = results.size();
        presenter.requestPage(new PageRequest(new PageRequest.RequestInfo(served.app, url, LoadType.AUTO_NEXT, CacheMode.DEFAULT)));
        for (int i = 0; i < 300 && results.size() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 1, results.size());
        return results.get(before);
    }

    @Test
    public void loadsThePartsAndGoesBackToTheRefreshUrlAfterTheLast() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonCardPresenter presenter = new CommonCardPresenter(served.app);
        FeedV3Config config = new FeedV3Config();
        String refresh = "http://cards.example/views_general/3.0/feed_list?page_st=feed";
        config.setRefreshUrl(refresh);
        presenter.setConfig(config);
        presenter.observe(activity, new Observer<PageRequest>() {
            @Override
            public void onChanged(PageRequest item) {
                results.add(item);
            }
        });

        PageRequest first = load(presenter, config.getRefreshUrl());
        assertNull(first.result.error);
        assertEquals(3, first.result.viewModels.size());
        assertEquals("feed_list_1", first.result.viewModels.get(0).getCard().id);
        // After the first part the config points at part two through a page number parameter.
        assertTrue(config.getNextUrl().endsWith("pg_num=2"));

        // Part two starts at the fourth card, after the three cards of part one.
        assertEquals("feed_list_4", load(presenter, config.getNextUrl()).result.viewModels.get(0).getCard().id);
        PageRequest last = load(presenter, config.getNextUrl());
        assertEquals(1, last.result.viewModels.size());
        // After the last part, which holds a single card, the next URL falls back to the refresh
        // URL.
        assertEquals(refresh, config.getNextUrl());
    }
}
