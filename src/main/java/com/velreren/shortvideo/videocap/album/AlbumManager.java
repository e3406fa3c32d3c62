/*
 * Loads the device's videos on a new thread and posts the grouped result to every registered
 * listener on the main thread. queryVideos reads the media store, newest first, builds one item
 * per row and files it under a key for its day, built from DATE_TAKEN. One instance is shared
 * through getInstance; listeners are added and removed on it, and loadVideos may be called any
 * number of times, each call being a separate query and delivery.
 */
package com.velreren.shortvideo.videocap.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.log.CoreLog;

/**
 * Reads the device's videos from the media store, off the main thread, and hands them to the
 * registered listeners on the main thread, grouped by the day they were taken (key yyyyMMdd).
 */
public class AlbumManager {
    static String TAG = "AlbumManager";
    /**
     * Created lazily by the synchronized getInstance.
     */
    static AlbumManager instance;

    final Context context;
    /**
     * A copy-on-write list lets listeners register or unregister while the main thread iterates it
     * in a delivery.
     */
    final List<AlbumManagerListener> listeners = new CopyOnWriteArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    AlbumManager(Context context) {
        // The singleton keeps the application context, not the caller's context.
        this.context = context.getApplicationContext();
    }

    public static synchronized AlbumManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new AlbumManager(context);
        }
        return instance;
    }

    public void registerListener(AlbumManagerListener listener) {
        // A listener already registered is not added again, so it is never told twice per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AlbumManagerListener listener) {
        listeners.remove(listener);
    }

    public void loadVideos() {
        // Each call starts a new thread, so two calls give two deliveries that may arrive in
        // either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<Long, List<SVAlbumItemModel>> groups = queryVideos();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AlbumManagerListener listener : listeners) {
                            // Every listener gets the same map instance, so a change made by one
                            // is seen by the next. The callback argument is always null.
                            listener.onAlbumDataLoaded(groups, null);
                        }
                    }
                });
            }
        }, "SVAlbumLoader").start();
    }

    Map<Long, List<SVAlbumItemModel>> queryVideos() {
        Map<Long, List<SVAlbumItemModel>> groups = new HashMap<>();
        // Column order matters: the getters below read by index 0 to 4 in this order.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // Made for each query because SimpleDateFormat is not thread-safe; it uses the default
            // time zone, so a video belongs to the local day it was taken.
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            while (cursor != null && cursor.moveToNext()) {
                long dateTaken = cursor.getLong(2);
                SVAlbumItemModel item = SVAlbumItemModel.buildMaterialItem(SVAlbumItemModel.TYPE_VIDEO,
                        cursor.getLong(0), dateTaken, cursor.getString(1), cursor.getLong(3), cursor.getString(4));
                // Rows that buildMaterialItem rejects are left out.
                if (item == null) {
                    continue;
                }
                // The eight digits are read as a number, so a later day always gives a larger key.
                // The HashMap itself keeps no order.
                Long key = Long.parseLong(day.format(new Date(dateTaken)));
                List<SVAlbumItemModel> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                // Rows come newest first, so each day's list stays newest first.
                group.add(item);
            }
        } catch (RuntimeException e) {
            // A failed query is logged and whatever was grouped so far, possibly nothing, is still
            // delivered.
            CoreLog.error(TAG, "queryVideos failed: " + e);
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released on failure too.
                cursor.close();
            }
        }
        return groups;
    }

    public interface AlbumManagerListener {
        void onAlbumDataLoaded(Map<Long, List<SVAlbumItemModel>> resultSet, AlbumDataCallback albumDataLoadedCallback);
    }

    /** Handed along with the loaded groups; no load asks for an answer yet, so it is null. */
    public interface AlbumDataCallback {
    }
}
