/*
 * Robolectric tests for how FeedAdapter builds its tiles. Drafts set with setTopItems come before
 * feeds added with addFeeds. Each bound FeedItemViewHolder shows a status text and an icon, chosen
 * from the draft's progress, the feed's status or its like count. The tests build and bind holders
 * by hand with createFeedHolder and bindFeedHolder against a bare FrameLayout, not through a
 * RecyclerView, so each position indexes straight into the combined list. Fresco is started before
 * every test because the tiles use drawee views.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedAdapterTest {

    @Before
    public void startFresco() {
        // The app starts Fresco at launch; the drawee tiles need it. Its library loader wants a
        // native library folder, which the test host does not give.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a feed object. A null status leaves the "status" key out entirely; the first test
     * uses this for its last tile, which is expected to show its like count of 7 instead of a
     * review state.
     */
    private static FeedJSONObject feed(Integer status, int likes) {
        FeedJSONObject feed = new FeedJSONObject();
        if (status != null) {
            feed.put("status", status);
        }
        feed.put("likeCount", likes);
        return feed;
    }

    /**
     * Builds a draft UploadItem with a cover path as title. The first test expects progress 11 to
     * show the uploading icon and progress 12 the draft icon.
     */
    private static UploadItem draft(int progress) {
        UploadItem item = new UploadItem();
        item.title = "/sdcard/cover.jpg";
        item.progress = progress;
        return item;
    }

    /** Drafts come first, then feeds; each tile shows its review or upload state with its icon. */
    @Test
    public void tilesShowDraftsThenFeedsWithTheirState() {
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication());
        adapter.setTopItems(Arrays.asList(draft(11), draft(12)));
        adapter.addFeeds(new ArrayList<>(Arrays.asList(feed(1, 0), feed(0, 0), feed(null, 7))));
        // Two drafts plus three feeds give five positions. The drafts take 0 and 1, the feeds 2 to
        // 4.
        assertEquals(5, adapter.getItemCount());

        // The arrays are parallel by position. Feed status 1 is expected to show the reviewing
        // icon, status 0 the rejected icon, and the feed without a status the like icon with its
        // count as the text.
        String[] texts = {"上传中", "上传失败", "审核中", "审核未通过", "7"};
        int[] icons = {R.drawable.production_status_uploading, R.drawable.production_status_draft,
                R.drawable.production_status_reviewing, R.drawable.production_status_rejected,
                R.drawable.production_status_like};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < texts.length; i++) {
            // Each position gets a fresh holder, so nothing from an earlier bind can carry into
            // the check. View type 0 is passed for every tile.
            FeedItemViewHolder holder = adapter.createFeedHolder(parent, 0);
            adapter.bindFeedHolder(holder, i);
            assertEquals(texts[i], holder.statusDesc.getText().toString());
            // Robolectric's shadow records which resource id a drawable was created from, so the
            // icon is checked by id rather than by pixels.
            assertEquals(icons[i], shadowOf(holder.statusIcon.getDrawable()).getCreatedFromResId());
        }
    }

    /** A tap reports the tile as shown, a long press as clicked, to the listener the adapter set. */
    @Test
    public void tapAndLongPressReachTheListener() {
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication());
        adapter.addFeeds(new ArrayList<>(Arrays.asList(feed(2, 3))));
        final List<String> calls = new ArrayList<>();
        adapter.setItemListener(new FeedItemListener() {
            @Override
            public void onItemClick(FeedItemViewHolder holder) {
                calls.add("click");
            }

            @Override
            public void onItemShown(FeedItemViewHolder holder) {
                calls.add("shown");
            }
        });
        FeedItemViewHolder holder = adapter.createFeedHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindFeedHolder(holder, 0);
        holder.productionPicture.performClick();
        holder.productionPicture.performLongClick();
        // The order shows the mapping: performClick produced "shown" and performLongClick produced
        // "click".
        assertEquals(Arrays.asList("shown", "click"), calls);
        // The holder keeps the bound feed's status, 2 here.
        assertEquals(2, holder.getStatus());
    }
}
