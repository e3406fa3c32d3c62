/*
 * Robolectric tests for the album grid view and its adapter. The shared rows list and
 * MediaProvider stand in for the device media store, and the other test classes reuse them. The
 * first test loads rows through getAllVideos and checks which clips are kept, how they are ordered
 * by day, the duration taken from the file and the day headers. The other two tests cover single
 * and multi selection, and the adapter's static pending tap while a preview is loading.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoSelectViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is static so that MediaProvider, which Robolectric instantiates, can read it. Tests
     * that add rows must clear them afterwards.
     */
    public static final List<Object[]> rows = new ArrayList<>();

    /**
     * Registered under the authority "media", it answers every query with all rows, ignoring the
     * uri, selection, arguments and sort order. Writes do nothing.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the caller asked for, so each row must
            // match that column count and order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Calendar months start at 0, so day(2, 1, 9) is March 1st at 09:00 and day(0, 5, 18) is
     * January 5th at 18:00.
     */
    static long day(int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, month, dayOfMonth, hour, 0, 0);
        return c.getTimeInMillis();
    }

    String video(String name) throws Exception {
        return folder.newFile(name).getAbsolutePath();
    }

    @Test
    public void loadsDeviceVideosIntoGridNewestDayFirst() throws Exception {
        String oldA = video("a.mp4"), oldB = video("b.mp4"), newC = video("c.mp4");
        String fixed = video("d.mp4"), empty = video("e.mp4");
        ShadowMediaMetadataRetriever.addMetadata(fixed, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(fixed, MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");
        rows.clear();
        rows.add(new Object[]{1L, oldA, day(0, 5, 9), 3000L, "Camera"});
        rows.add(new Object[]{2L, newC, day(2, 1, 9), 5000L, "Camera"});
        rows.add(new Object[]{3L, oldB, day(0, 5, 18), 7000L, "Camera"});
        rows.add(new Object[]{4L, fixed, day(2, 1, 10), 0L, "Camera"});          // duration read from the file
        rows.add(new Object[]{5L, empty, day(2, 1, 11), 0L, "Camera"});          // no duration anywhere: left out
        // This file is never created, so the row points to a path that does not exist on disk.
        rows.add(new Object[]{6L, new File(folder.getRoot(), "gone.mp4").getAbsolutePath(), day(2, 1, 12), 1000L, "Camera"});
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalVideoSelectView view = new LocalVideoSelectView(activity);
        final List<List<SVAlbumItemModel>> loaded = new ArrayList<>();
        view.setAlbumDataLoadedListener(new LocalVideoSelectView.AlbumDataLoadedListener() {
            @Override
            public void onDataLoaded(List<SVAlbumItemModel> itemModels) {
                loaded.add(itemModels);
            }
        });
        // The load runs off the main thread and reports through the main looper, so the test polls
        // for up to about 15 seconds.
        view.getAllVideos();
        for (int i = 0; i < 1500 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The view is reset once loading is done.
        view.reset();

        assertEquals(1, loaded.size());
        List<SVAlbumItemModel> items = loaded.get(0);
        // Six rows give four items: e.mp4 has no duration in the row or in the file, and gone.mp4
        // does not exist.
        assertEquals(4, items.size());
        // March 1st before January 5th; each day keeps the store's order.
        assertEquals(newC, items.get(0).getPath());
        assertEquals(fixed, items.get(1).getPath());
        // The store row said 0 ms, so this 4200 ms came from the file's metadata.
        assertEquals(4200, items.get(1).getDuration());
        assertEquals(oldA, items.get(2).getPath());
        assertEquals(oldB, items.get(3).getPath());
        // The first item of each day is flagged to start a group, which is why items 0 and 2 start
        // groups and item 1 does not.
        assertTrue(items.get(0).isGroupFirst());
        assertFalse(items.get(1).isGroupFirst());
        assertTrue(items.get(2).isGroupFirst());
        assertEquals(4, view.adapter.getItemCount());
        // The formatter drops leftover milliseconds, so 4200 ms becomes "00:04".
        assertEquals("00:04", VideoSelectAdapter.formatDuration(items.get(1).getDuration()));
    }

    static SVAlbumItemModel item(String path) {
        // The model carries only a path, which is all the selection logic needs.
        SVAlbumItemModel model = new SVAlbumItemModel();
        model.setPath(path);
        return model;
    }

    @Test
    public void singleModeReplacesOrClearsAndMultiModeToggles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalVideoSelectView view = new LocalVideoSelectView(activity);
        SVAlbumItemModel a = item("/a.mp4"), b = item("/b.mp4");
        List<SVAlbumItemModel> data = new ArrayList<>();
        data.add(a);
        data.add(b);
        // The selection tests work on adapter data set directly, without loading from the store.
        view.adapter.setData(data);

        // In single mode, tapping another clip moves the pick to it, and tapping the picked clip
        // clears the selection.
        view.onAlbumSelected(a);
        assertTrue(a.isPick());
        view.onAlbumSelected(b);
        assertFalse(a.isPick());
        assertTrue(b.isPick());
        view.onAlbumSelected(b);
        assertFalse(b.isPick());
        assertTrue(view.getSelectVideoList().isEmpty());

        // In multi mode each tap toggles only the tapped clip. The list keeps the remaining picks.
        view.setSelectMode(LocalVideoSelectView.MODE_MULTI);
        view.onAlbumSelected(a);
        view.onAlbumSelected(b);
        assertTrue(a.isPick() && b.isPick());
        view.onAlbumSelected(a);
        assertFalse(a.isPick());
        assertEquals(1, view.getSelectVideoList().size());
        assertSame(b, view.getSelectVideoList().get(0));
    }

    @Test
    public void tapWhilePreviewLoadsIsKeptPendingInsteadOfPreviewed() {
        // The adapter is built with null and 0 because only its tap logic is used here.
        VideoSelectAdapter adapter = new VideoSelectAdapter(null, 0);
        final List<SVAlbumItemModel> previewed = new ArrayList<>();
        adapter.setItemClickListener(new VideoSelectAdapter.AdapterItemClickListener() {
            @Override
            public void onItemClick(SVAlbumItemModel model) {
                previewed.add(model);
            }
        });
        SVAlbumItemModel a = item("/a.mp4"), b = item("/b.mp4");
        try {
            adapter.onItemTapped(a);
            // The loading flag is static, so from here on the tap is stored as pending instead of
            // being passed to the listener.
            VideoSelectAdapter.setPreviewLoading(true);
            adapter.onItemTapped(b);
            assertEquals(1, previewed.size());
            assertSame(a, previewed.get(0));
            assertSame(b, VideoSelectAdapter.getPendingItem());
        } finally {
            VideoSelectAdapter.setPreviewLoading(false);
            VideoSelectAdapter.clearPendingItem();
        }
        assertNull(VideoSelectAdapter.getPendingItem());
    }
}
