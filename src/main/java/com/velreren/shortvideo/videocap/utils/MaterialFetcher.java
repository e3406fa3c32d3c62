/*
 * Four independent static helpers prepare the capture screen, and no state is shared between them.
 * checkCaptureSupport and checkCaptureResources answer at once on the caller's thread.
 * fetchMaterials asks the server for one music and one sticker by id, turns the JSON into entities
 * and always answers the callback exactly once, from the request library's callback on success or
 * error. download copies a URL into a cache file named after that URL and answers through the
 * DownloadCallback, either at once from cache or later from its own worker thread.
 */
package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.entity.SVAudioMaterialEntity;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.iqiyi.reactnative.callback.DownloadCallback;

/**
 * What the capture screen needs before it records: a camera, a folder for its effect resources,
 * and the music and sticker a link names (asked of the short-video server).
 */
public class MaterialFetcher {

    public interface MaterialCallback {
        /** audio and sticker are null when the server has none (or can't be reached). */
        void onMaterialsReady(SVAudioMaterialEntity audio, NewStickerEntity sticker, String imagePath);
    }

    /**
     * FEATURE_CAMERA_ANY holds for any camera the device reports, whether front, back or external,
     * so a device with only a front camera still passes.
     */
    public static boolean checkCaptureSupport(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** The folder the capture effects are kept in exists (it is made when missing). */
    public static boolean checkCaptureResources(Context context) {
        File dir = new File(context.getFilesDir(), "sv_capture");
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists; if a plain file holds that name, both checks fail and the answer is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void fetchMaterials(Context context, long musicId, long stickerId, final MaterialCallback callback) {
        // The two ids go out as decimal query parameters, and the Uri builder encodes them.
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/shortvideo/material/info").buildUpon()
                .appendQueryParameter("music_id", String.valueOf(musicId))
                .appendQueryParameter("sticker_id", String.valueOf(stickerId)).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Every lookup uses opt* calls, so a null response, a missing "data" or a missing
                // "music" or "sticker" object gives null entities instead of throwing.
                JSONObject data = response == null ? null : response.optJSONObject("data");
                JSONObject music = data == null ? null : data.optJSONObject("music");
                JSONObject sticker = data == null ? null : data.optJSONObject("sticker");
                SVAudioMaterialEntity audio = null;
                if (music != null) {
                    audio = new SVAudioMaterialEntity();
                    // Missing fields fall back to opt defaults: {"id":5} alone gives id 5, name ""
                    // and music URL "".
                    audio.id = music.optLong("id");
                    audio.name = music.optString("name");
                    audio.setMusicUrl(music.optString("musicUrl"));
                }
                NewStickerEntity stickerEntity = null;
                if (sticker != null) {
                    stickerEntity = new NewStickerEntity();
                    stickerEntity.id = sticker.optLong("id");
                }
                // The image path is null when there is no sticker object, and "" when the sticker
                // has no imageUrl.
                callback.onMaterialsReady(audio, stickerEntity, sticker == null ? null : sticker.optString("imageUrl"));
            }

            @Override
            public void onErrorResponse(HttpException error) {
                // A failed request answers the same way as a server with no materials, so the
                // callback cannot tell the two apart.
                callback.onMaterialsReady(null, null, null);
            }
        });
    }

    /**
     * Fetches a material (a music track) into the app's cache on a thread of its own and answers
     * there with the local file; with useCache a file fetched before is answered at once.
     */
    public static void download(Context context, final String url, boolean useCache, final DownloadCallback callback) {
        // The hex hash of the whole URL is appended so that two URLs with the same last segment,
        // such as ".../a.mp3" on two hosts, land in different files.
        final File file = new File(new File(context.getCacheDir(), "sv_material"), Uri.parse(url).getLastPathSegment() + "_" + Integer.toHexString(url.hashCode()));
        // An empty file is never treated as cached, so a zero-length leftover is fetched again.
        if (useCache && file.isFile() && file.length() > 0) {
            // This answer comes on the caller's thread, while every other answer comes on the
            // worker thread started below.
            callback.onSuccess(file.getPath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // A non-200 status fails before anything is written; the finally below
                        // still disconnects.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            callback.onFail("HTTP " + connection.getResponseCode());
                            return;
                        }
                        file.getParentFile().mkdirs();
                        InputStream in = connection.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                // read returns -1 at end of stream, which ends the loop.
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Success is reported only after both streams are closed and the connection is
                    // dropped, so the file is complete when the path is handed out.
                    callback.onSuccess(file.getPath());
                } catch (Exception e) {
                    // Deleting on any exception keeps a partly written file, which may be
                    // non-empty, from being answered later as a cache hit.
                    file.delete();
                    callback.onFail(String.valueOf(e));
                }
            }
        }).start();
    }
}
