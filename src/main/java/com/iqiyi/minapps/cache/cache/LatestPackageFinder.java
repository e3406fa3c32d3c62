/*
 * Runs two blocking HTTP calls through one shared OkHttpClient, so callers must keep find off the
 * main thread. The first call returns the version and MD5 in its data object, and the package path
 * is derived from them. If CachedPackage.isValid rejects the file at that path, the second call
 * returns the package Base64-encoded, and it is decoded and written there. Any I/O or JSON
 * failure, including a missing version, md5 or data field, yields null.
 */
package com.iqiyi.minapps.cache.cache;

import android.net.Uri;
import android.util.Base64;

import com.iqiyi.minapps.cache.core.CacheManager;
import com.iqiyi.minapps.cache.core.CachedPackage;
import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the latest package of a mini app: asks the package server for its version and MD5, and
 * downloads that version into the cache unless a valid copy is there already. Null when the
 * server has no such app or can't be reached.
 */
class LatestPackageFinder {

    static OkHttpClient client = new OkHttpClient();

    static CachedPackage find(String appcode) {
        try {
            JSONObject info = get(Uri.parse(ApiHostConfig.getConfig().apiHost + "/minapps/package")
                    .buildUpon().appendQueryParameter("appcode", appcode).build().toString()).optJSONObject("data");
            if (info == null) {
                return null;
            }
            CachedPackage cachedPackage = new CachedPackage();
            cachedPackage.appcode = appcode;
            cachedPackage.version = info.getInt("version");
            cachedPackage.md5 = info.getString("md5");
            // For example, appcode "abc" at version 3 gives <cacheDir>/abc/3.pkg, so each version
            // gets its own file and versions never overwrite each other.
            File file = new File(CacheManager.getInstance().getCacheDir(), appcode + File.separator + cachedPackage.version + ".pkg");
            cachedPackage.filePath = file.getPath();
            // Validity is checked before any download, so a file already at this path that passes
            // the check saves the second request.
            if (!cachedPackage.isValid()) {
                String data = get(Uri.parse(ApiHostConfig.getConfig().apiHost + "/minapps/file").buildUpon()
                        .appendQueryParameter("appcode", appcode)
                        .appendQueryParameter("version", String.valueOf(cachedPackage.version))
                        .build().toString()).getString("data");
                // Creates the appcode folder on the first download; FileOutputStream then replaces
                // any earlier content of the file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(Base64.decode(data, Base64.DEFAULT));
                }
            }
            return cachedPackage;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static JSONObject get(String url) throws IOException, JSONException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // The whole body is read as text before try-with-resources closes the response. A body
            // that is not JSON throws JSONException, which find turns into null.
            return new JSONObject(response.body().string());
        }
    }
}
