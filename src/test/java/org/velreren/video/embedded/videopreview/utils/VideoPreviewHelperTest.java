/*
 * Checks VideoPreviewHelper's long-press preview path. A card of three video blocks is added to a
 * RecyclerViewCardAdapter, and the second block's long-click event is passed to init and then to
 * jump. The helper then adds a PreviewListFragment under the tag "VideoPreviewHelper". The test
 * reads the preview_list query of the preview page's url to see which videos were asked for and
 * counts the rows the page shows. It then sends back through the adapter's page life-cycle
 * observable and expects the fragment gone. tearDown destroys the singleton helper, clears the
 * cached view activities and restores ShownCards, so state from this test does not carry into
 * later ones.
 */
package org.velreren.video.embedded.videopreview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.adapter.RecyclerViewCardAdapter;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.event.EventData;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.video.embedded.videopreview.PreviewListFragment;
import org.velreren.video.embedded.videopreview.view.PreviewPageView;

/** A long press on a video of a card page opens the preview of the page's videos from that one on. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewHelperTest {

    /**
     * Assigned as the test's first step, so tearDown can restore it.
     */
    ShownCards served;

    @After
    public void tearDown() throws Exception {
        VideoPreviewHelper.getInstance().onDestroy();
        CardConfig.getViewCacheActivities().clear();
        served.restore();
    }

    /**
     * Builds a video block whose long_click_event carries the card id, the block id and a
     * preview_param JSON of both. For card c1 and id v1 that JSON is {"cardId":"c1","id":"v1"},
     * the same text the preview url later lists.
     */
    static Block video(Card card, String id) {
        Block block = new Block();
        block.card = card;
        Event event = new Event();
        event.data = new Event.Data();
        event.data.card_id = card.id;
        event.data.id = id;
        event.data.preview_param = "{\"cardId\":\"" + card.id + "\",\"id\":\"" + id + "\"}";
        block.actions = new HashMap<>();
        block.actions.put("long_click_event", event);
        return block;
    }

    @Test
    public void jumpShowsThePreviewFromThePressedVideoOverThePageAndBackClosesIt() throws Exception {
        served = ShownCards.pointApp();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adapter only has to create holders, so onBindViewHolder is left empty. The test
        // reads card data, not bound rows.
        RecyclerViewCardAdapter page = new RecyclerViewCardAdapter() {
            @Override
            public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowViewHolder(new RecyclerView(parent.getContext()), this);
            }

            @Override
            public void onBindViewHolder(RowViewHolder holder, int position) {
            }
        };
        Card card = new Card();
        card.id = "c1";
        card.blockList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            card.blockList.add(video(card, "v" + i));
        }
        page.addCard(card);

        // Index 1 is the middle of v0, v1 and v2, so the expected list starts at v1 and leaves out
        // v0.
        Block pressed = card.blockList.get(1);
        EventData data = new EventData(null, pressed, pressed.getLongClickEvent(), null);
        VideoPreviewHelper helper = VideoPreviewHelper.getInstance();
        helper.init(activity.getSupportFragmentManager(), page, "c1", data, new Rect(0, 0, 100, 60));
        assertTrue(helper.jump(data));
        // Idling the main looper lets the fragment transaction begun by jump run, so
        // findFragmentByTag can see the preview.
        ShadowLooper.idleMainLooper();

        // the preview asks for the page's videos from the pressed one on, in page order
        PreviewListFragment preview = (PreviewListFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoPreviewHelper");
        String url = ((PreviewPageView) preview.getPage()).getArguments().getString(PreviewPageView.KEY_URL);
        assertEquals("[{\"cardId\":\"c1\",\"id\":\"v1\"},{\"cardId\":\"c1\",\"id\":\"v2\"}]",
                Uri.parse(url).getQueryParameter("preview_list"));
        assertTrue(preview.getPage().getActivity() == activity);
        // the stand-in server's page: its first part of 3 cards of 2 blocks
        assertEquals(6, ShownCards.rowsOf((PreviewPageView) preview.getPage()));

        // Back goes to the page's life-cycle observable, which returns true when a listener
        // handled it. Here the helper removes the preview, so the tag no longer finds a fragment.
        assertTrue(page.getPageLifeCycleObservable().onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("VideoPreviewHelper"));
    }
}
