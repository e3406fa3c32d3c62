/*
 * Fills a modal drop-down with albums. queryAlbums reads the images on a background thread, and
 * onLoaded, posted back to the main thread, stores the albums and lists each one's name and photo
 * count. The Builder sets the anchor and listeners and posts the first loadAlbums, so loading
 * starts on a later main-thread turn. release clears the listeners and pending posts and sets
 * released, so a query that finishes afterwards changes nothing.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's album list, dropped down from its anchor: the album of all photos, then one album
 * per folder, read from the media store (newest first) once storage may be read; asks for the
 * storage permission (request 4) where it may not. Picking an album closes the list.
 */
public class AlbumPopupWindow extends ListPopupWindow {

    public interface OnAlbumSelectListener {
        void onAlbumSelected(int position, Album album);
    }

    public interface OnAlbumsLoadedListener {
        void onAlbumsLoaded(List<Album> albumList, int selectPosition);
    }

    /**
     * Name of the album that holds every photo; it is the only album created with the camera cell.
     */
    static final String ALL_PHOTOS = "全部图片";

    final Context context;
    /**
     * Carries both the builder's first load and every finished query onto the main thread; release
     * empties its queue.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    OnAlbumSelectListener selectListener;
    OnAlbumsLoadedListener loadedListener;
    List<Album> albums = new ArrayList<>();
    /**
     * Index into albums of the last tapped album, handed to the loaded listener.
     */
    int selectPosition;
    boolean supportGif;
    boolean supportWebp;
    boolean released;

    AlbumPopupWindow(Context context) {
        super(context);
        this.context = context;
        setModal(true);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists names in the same order as albums, so the tapped position
                // indexes albums directly.
                selectPosition = position;
                if (selectListener != null) {
                    selectListener.onAlbumSelected(position, albums.get(position));
                }
                dismiss();
            }
        });
    }

    public void setSupportGif(boolean supportGif) {
        this.supportGif = supportGif;
    }

    public void setSupportWebp(boolean supportWebp) {
        this.supportWebp = supportWebp;
    }

    /** Reads the albums, or asks for the storage permission first. */
    public void loadAlbums() {
        // Without read permission no query runs. An Activity context gets a request for read and
        // write storage with request code 4, and any other context gets nothing. Nothing here
        // loads again once permission is granted; loading again needs another loadAlbums or
        // reloadAlbums call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            }
            return;
        }
        // Every call starts a new thread. If two loads overlap, both post results, and the one
        // posted last is what stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Album> loaded = queryAlbums();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(loaded);
                    }
                });
            }
        }, "AlbumPopupWindow").start();
    }

    public void reloadAlbums() {
        loadAlbums();
    }

    public void release() {
        released = true;
        selectListener = null;
        loadedListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    List<Album> queryAlbums() {
        Album all = new Album(ALL_PHOTOS, true);
        Map<String, Album> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String mimeType = cursor.getString(3);
                    // && binds tighter than ||, so a GIF is skipped only when GIFs are off and a
                    // WebP only when WebPs are off. For example, with supportGif false and
                    // supportWebp true, image/gif rows are dropped and image/webp rows are kept.
                    if (!supportGif && "image/gif".equals(mimeType) || !supportWebp && "image/webp".equals(mimeType)) {
                        continue;
                    }
                    PhotoInfo photo = new PhotoInfo();
                    photo.setId(cursor.getInt(0));
                    photo.setPath(cursor.getString(1));
                    photo.setMimeType(mimeType);
                    // The same PhotoInfo object goes into the all-photos album and into its
                    // folder's album.
                    all.getPhotos().add(photo);
                    // Rows with the same bucket name share one Album. The LinkedHashMap keeps
                    // folders in order of first appearance, so with the newest-first sort the
                    // folder of the newest photo comes first.
                    String folder = cursor.getString(2);
                    Album album = folders.get(folder);
                    if (album == null) {
                        album = new Album(folder, false);
                        folders.put(folder, album);
                    }
                    album.getPhotos().add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        // The all-photos album is put first even when the cursor is null or empty, so the result
        // always has at least one album.
        List<Album> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }

    void onLoaded(List<Album> loaded) {
        if (released) {
            return;
        }
        albums = loaded;
        // Keeps the index in range after a reload: if album 5 was picked and the reload yields 3
        // albums, the selection falls back to 0.
        if (selectPosition >= albums.size()) {
            selectPosition = 0;
        }
        List<String> names = new ArrayList<>();
        for (Album album : albums) {
            // Each entry reads as the album name plus its count, for example "Camera (12)".
            names.add(album.getName() + " (" + album.getPhotos().size() + ")");
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        if (loadedListener != null) {
            loadedListener.onAlbumsLoaded(albums, selectPosition);
        }
    }

    public static class Builder {

        final AlbumPopupWindow window;

        public Builder(Context context) {
            window = new AlbumPopupWindow(context);
        }

        public Builder setAnchor(View anchor) {
            window.setAnchorView(anchor);
            return this;
        }

        public Builder setOnAlbumSelectListener(OnAlbumSelectListener listener) {
            window.selectListener = listener;
            return this;
        }

        public Builder setOnAlbumsLoadedListener(OnAlbumsLoadedListener listener) {
            window.loadedListener = listener;
            return this;
        }

        /** The window; its albums are read once the screen's set-up is done. */
        public AlbumPopupWindow build() {
            // Posting instead of calling delays loading until the code that built the window has
            // returned.
            window.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    window.loadAlbums();
                }
            });
            return window;
        }
    }
}
