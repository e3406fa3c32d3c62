/*
 * Runs the photo picker against a media store that this test registers. It checks album building,
 * switching albums, selecting and committing, and the denied-permission path. Media answers every
 * query with three fixed rows. setUp registers it under the "media" authority, which MediaStore
 * uses, so the picker's queries reach it. open starts the activity with a config and waits for the
 * first album to load. It then lays out the grid so cells can be clicked. Commit posts the
 * selection under pp_common_2 to the config's source id.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;

import java.util.ArrayList;
import java.util.List;

/** The photo picker: the device's albums from the media store, a selection, and its commit to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    /** The media store of the device: three pictures in two folders, one of them a GIF. */
    public static class Media extends ContentProvider {
        /**
         * Returning true reports the provider as ready once registered.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", "Camera", "image/jpeg"});
            cursor.addRow(new Object[]{2, "/sdcard/Pictures/b.gif", "Pictures", "image/gif"});
            cursor.addRow(new Object[]{3, "/sdcard/Pictures/c.png", "Pictures", "image/png"});
            return cursor;
        }

        @Nullable
        @Override
        public String getType(Uri uri) {
            // No write is ever made, so getType and the write methods return empty answers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
        // Registering under "media", the MediaStore authority, sends the picker's media queries
        // here.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /**
     * Waits up to 750 rounds of 20 ms, about 15 s, for the first album to load. It then measures
     * and lays out the grid, since an unlaid RecyclerView has no child views to click.
     */
    ImageSelectActivity open(PictureSelectionConfig config) throws InterruptedException {
        Intent intent = new Intent().putExtra("config", config);
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        for (int i = 0; i < 750 && activity.currentAlbum == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView grid = activity.findViewById(R.id.picture_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Up to nine pictures, with the camera cell shown and the selection delivered to sourceId.
     */
    static PictureSelectionConfig config(String sourceId) {
        PictureSelectionConfig config = new PictureSelectionConfig();
        config.selectionMode = 2;
        config.maxSelectNum = 9;
        config.sourceId = sourceId;
        config.showCamera = true;
        return config;
    }

    @Test
    public void selectsPhotosOfTheAlbumsAndCommitsThemToTheCaller() throws Exception {
        // Granted before open, so the picker reads the media store instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageSelectActivity activity = open(config("caller"));
        final List<Object> delivered = new ArrayList<>();
        DataReact.observe("pp_common_2", "caller", activity, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent event) {
                delivered.add(event.getData());
            }
        }, false);

        // the album of all photos (the GIF left out) with the camera cell first, and a folder album
        assertEquals("全部图片", activity.albumNameText.getText().toString());
        // Three cells: the camera cell plus a.jpg and c.png, with the GIF excluded.
        assertEquals(3, activity.imageAdapter.getItemCount());
        // Preview stays disabled while nothing is selected.
        assertFalse(activity.previewButton.isEnabled());

        // the album list: all photos, then each folder; picking a folder shows just its photos
        activity.findViewById(R.id.qz_album_layout).performClick();
        android.widget.ListView albums = activity.albumPopup.getListView();
        // All photos, then Camera, then Pictures.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("Camera (1)", albums.getAdapter().getItem(1));
        albums.performItemClick(null, 1, 1);
        assertEquals("Camera", activity.albumNameText.getText().toString());
        // A folder album holds only its own photos, with no camera cell, so Camera shows one item.
        assertEquals(1, activity.imageAdapter.getItemCount());
        assertFalse(activity.albumPopup.isShowing());
        activity.findViewById(R.id.qz_album_layout).performClick();
        // Position 0 returns to the album of all photos.
        activity.albumPopup.getListView().performItemClick(null, 0, 0);

        RecyclerView grid = activity.findViewById(R.id.picture_recycler);
        // Child 2 is c.png, as the delivered list below confirms.
        grid.getChildAt(2).findViewById(R.id.pp_photo_check).performClick();
        assertEquals("完成(1)", activity.commitButton.getText().toString());
        assertTrue(activity.previewButton.isEnabled());

        activity.commitButton.performClick();
        assertEquals(1, delivered.size());
        // The selection is delivered as a list of paths.
        assertEquals("[/sdcard/Pictures/c.png]", delivered.get(0).toString());
        assertTrue(activity.isFinishing());
    }

    /** Without the storage permission the picker asks for it; a refusal says why nothing is shown. */
    @Test
    public void refusedStorageShowsWhy() throws Exception {
        // Storage was not granted here, so opening the picker asks for it with request code 4.
        ImageSelectActivity activity = open(config("caller"));
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        // The toast is posted to the main looper, so the looper is idled before it is read.
        ShadowLooper.idleMainLooper();
        android.widget.Toast tip = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("没有存储权限，无法读取相册", ((android.widget.TextView) tip.getView().findViewById(org.velreren.widget.toast.R.id.message)).getText().toString());
        // With nothing loaded and nothing selected, commit does not finish the activity.
        activity.commitButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }
}
