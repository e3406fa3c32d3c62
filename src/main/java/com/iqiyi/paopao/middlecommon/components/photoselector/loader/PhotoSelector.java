/*
 * Reads every image row of the external media store, newest modified first, into PhotoInfo
 * objects. loadPhotos runs queryPhotos on a new named thread and posts the list to the main
 * looper, where the callback receives it. Each call starts its own thread, and nothing cancels it.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone's photos, newest first, from the media store on a thread of its own and hands
 * them to the callback on the main thread.
 */
public class PhotoSelector {

    public interface SelectCallback {
        void onPhotosLoaded(List<PhotoInfo> list);
    }

    final Context context;

    public PhotoSelector(Context context) {
        this.context = context;
    }

    public void loadPhotos(final SelectCallback callback) {
        // The Handler is bound to the main looper and not to the calling thread's, so loadPhotos
        // may be called from any thread and the callback still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoInfo> photos = queryPhotos();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPhotosLoaded(photos);
                    }
                });
            }
        }, "PhotoSelector").start();
    }

    List<PhotoInfo> queryPhotos() {
        List<PhotoInfo> photos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, so the callback still runs.
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                PhotoInfo photo = new PhotoInfo();
                photo.setId(cursor.getInt(0));
                photo.setPath(cursor.getString(1));
                photo.setName(cursor.getString(2));
                photo.setMimeType(cursor.getString(3));
                photo.setModifyTime(cursor.getLong(4));
                // position is the photo's index in the returned list: 0 for the newest, 1 for the
                // next, and so on.
                photo.setPosition(photos.size());
                photos.add(photo);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return photos;
    }
}
