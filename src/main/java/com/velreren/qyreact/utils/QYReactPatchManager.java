/*
 * Keeps React Native bundles on internal storage up to date. It places the base bundle from
 * assets, asks a server which patches exist, downloads newer zips with signature checking and
 * unpacks them into one directory per bundle id. A single lazily created instance caches paths,
 * the signatures received from the server and the versions of downloads in flight. checkBundle
 * drives the flow: it checks the base bundle, then sends the request whose response feeds
 * checkDownloadRules, which may call startDownload. When a download finishes,
 * BundleDownloadCallback unpacks it, records the version in shared preferences keyed by bundle id
 * and clears the pending entry.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.verify.SignatureVerifier;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class QYReactPatchManager {
    static QYReactPatchManager instance;
    /**
     * Cache from bundle id to unpacked script path, filled by getFilePath.
     */
    HashMap<String, String> filePaths = new HashMap<>();
    /**
     * Signatures from the server patch list, keyed by bundle id; isBundleReady returns false for
     * an id with no entry, since a null signature fails verification.
     */
    HashMap<String, String> bundleSigs = new HashMap<>();
    /**
     * Versions of downloads started but not yet unpacked; the callback clears an entry only after
     * a successful unpack.
     */
    HashMap<String, Integer> pendingVersions = new HashMap<>();
    /**
     * Maps the running app's package name to its platform id for getPlatformId.
     */
    HashMap<String, String> platformIds = new HashMap<>();

    /**
     * Absolute path of the RN root, computed once by getRNDir.
     */
    String rnDir;

    private QYReactPatchManager() {
        platformIds.put("com.velreren.video", "10");
        platformIds.put("tv.pps.mobile", "5");
    }

    /**
     * Copies the asset named by target to the path passed as src. Data first goes to src + "_tmp"
     * through a 1 KB buffer; then any existing destination is deleted and the temporary file
     * renamed over it, so the final path never holds a half-written bundle. Returns false only on
     * an IO failure, and streams are closed in finally.
     */
    private static boolean copyBaseBundle(String target, String src, Context context) {
        QYReactLog.d("prepareBaseBundle begin:", src);
        InputStream is = null;
        FileOutputStream os = null;
        src = src + "_tmp";
        try {
            is = context.getAssets().open(target);
            File file = new File(src);
            File parentDir = file.getParentFile();
            // Creates the per-bundle directory on the first copy, e.g. rnDir/base.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            os = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int c;
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
            os.flush();
            File dest = new File(src.substring(0, src.length() - "_tmp".length()));
            deleteFile(dest);
            file.renameTo(dest);
            QYReactLog.d("prepareBaseBundle end:", src.substring(0, src.length() - "_tmp".length()));
        } catch (IOException e) {
            QYReactLog.e("copyAssetsToFile fail", e);
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
        return true;
    }

    /**
     * Completes one bundle download; the context is held weakly so a pending download does not
     * keep it alive.
     */
    static class BundleDownloadCallback implements FileDownloadCallback {
        String zipPath;
        String bundleId;
        int version;
        WeakReference<Context> contextRef;
        String bizPath;

        public BundleDownloadCallback(String zipPath, String bundleId, int version, Context context, String bizPath) {
            this.zipPath = zipPath;
            this.bundleId = bundleId;
            this.version = version;
            this.contextRef = new WeakReference<>(context);
            this.bizPath = bizPath;
        }

        @Override
        public void onStart(FileDownloadObject fileDownloadObject) {

        }

        @Override
        public void onDownloading(FileDownloadObject fileDownloadObject) {

        }

        @Override
        public void onComplete(FileDownloadObject obj) {
            File file = new File(zipPath);
            deleteFile(file);
            File downloaded = new File(obj.getDownloadPath());
            downloaded.renameTo(file);
            boolean unpacked = PatchUtil.unpackZipBundle(zipPath, bizPath);
            if (unpacked && contextRef.get() != null) {
                SharedPreferencesFactory.set(contextRef.get(), bundleId, version);
                QYReactLog.d("bundle download complete,path:", zipPath, ",version:", version);
                QYReactPatchManager.getInstance(contextRef.get())
                        .removePendingPatch(bundleId);
            }

            // Each terminal callback unregisters itself, so the agent drops it for this task.
            com.iqiyi.video.download.filedownload.api.FileDownloadAgent.unregisterDownloadCallback(obj.getId(), this);
        }

        @Override
        public void onError(FileDownloadObject obj) {
            // Failed or aborted downloads remove the partial temporary file and leave the stored
            // version unchanged.
            deleteFile(new File(obj.getDownloadPath()));

            com.iqiyi.video.download.filedownload.api.FileDownloadAgent.unregisterDownloadCallback(obj.getId(), this);
        }

        @Override
        public void onAbort(FileDownloadObject obj) {
            deleteFile(new File(obj.getDownloadPath()));

            com.iqiyi.video.download.filedownload.api.FileDownloadAgent.unregisterDownloadCallback(obj.getId(), this);
        }


    }

    /**
     * Deletes a file or a directory tree depth-first. A missing path does nothing, and errors are
     * logged rather than thrown, so callers cannot tell whether the delete worked.
     */
    public static void deleteFile(File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : childFile) {
                    deleteFile(f);
                }
                file.delete();
            }
        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("delete file error. ", file.toString(), e.toString());
        }
    }

    /**
     * Synchronised lazy singleton; the stale-directory cleanup runs only when the instance is
     * first created.
     */
    public static synchronized QYReactPatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new QYReactPatchManager();
            instance.cleanStaleRnDir(context);
        }
        return instance;
    }

    /**
     * Wipes the whole RN directory when the app version name differs from the one stored last
     * time, so bundles unpacked by an older build are not reused. The stored default "0" means the
     * first run after install also clears it, after which the current version is saved.
     */
    void cleanStaleRnDir(Context context) {
        String curVersion = ApkUtil.getVersionName(context);
        String preVersion = SharedPreferencesFactory.get(context, "rn_app_version", "0");
        if (!TextUtils.equals(curVersion, preVersion)) {
            File staleDir = new File(getRNDir(context));
            QYReactPatchManager.deleteFile(staleDir);
            SharedPreferencesFactory.set(context, "rn_app_version", curVersion);
        }
    }

    /**
     * Queues a download of the zip to zipPath + "_tmp", verified against sig, with mobile network
     * disallowed and no retry. The callback later moves the file to the zip path and unpacks it.
     */
    void startDownload(Context context, String bundleId, String url, String fileName, String sig, int version) {
        String zipPath = getZipPath(context, bundleId);
        FileDownloadObject obj = new FileDownloadObject(url, fileName + "_tmp", zipPath + "_tmp");

        FileDownloadObject.DownloadConfig configuration = new FileDownloadObject.DownloadConfig();
        configuration.needVerify = true;
        configuration.verifyWay = 1;
        configuration.verifySign = sig;
        configuration.type = 2;
        configuration.allowMobileNetwork = false;
        configuration.setSupportJump(false);
        configuration.setNeedRetry(false);
        obj.mDownloadConfig = configuration;

        com.iqiyi.video.download.filedownload.api.FileDownloadAgent.addDownloadTask(context, obj, new BundleDownloadCallback(zipPath, bundleId, version, context, getBizPath(context, bundleId)));
        QYReactLog.d("startDownload: obj.id = ", url, ", download to path ", obj.getDownloadPath());
    }

    /**
     * Walks the server patch list in order. Each id must resolve inside the RN directory, and its
     * signature is recorded. Bundles whose shipped asset version already covers the fetched
     * version are skipped. Otherwise a download starts if the fetched version is newer than the
     * stored one or the local copy fails the readiness check. A JSON error ends the whole loop, so
     * later patches are not processed.
     */
    void checkDownloadRules(Context context, JSONArray patches) {
        if (patches == null || patches.length() == 0) {
            return;
        }
        //if update, check bundle version
        JSONObject patch;
        for (int i = 0; i < patches.length(); i++) {
            try {
                patch = patches.getJSONObject(i);
                String id = patch.getString("id");
                // Rejects ids such as "../x" that would place files outside the RN directory.
                if (!isWithinRnDir(context, getBizPath(context, id))
                        || !isWithinRnDir(context, getZipPath(context, id))) {
                    QYReactLog.e("checkDownloadRule: invalid bundle id: ", id);
                    continue;
                }
                String sig = patch.getString("sig");
                int version = patch.getInt("version");
                bundleSigs.put(id, sig);
                boolean bundleVersionOk = isBundleVersionOk(context, id, version);
                if (bundleVersionOk) {
                    continue;
                }
                int localVersion = SharedPreferencesFactory.get(context, id, 0);
                boolean updated = false;
                // Example: fetched 5 with stored 3 counts as updated; fetched 3 with stored 3
                // downloads only if the local copy is not ready. A missing stored value counts as
                // 0.
                if (version > localVersion) {
                    QYReactLog.d("bundle version updated, version:", version, "localVersion:", localVersion);
                    updated = true;
                }
                boolean isReady = isBundleReady(id, context);
                if (updated || !isReady) {
                    QYReactLog.d("isBundleReady:", isReady, ",id:", id);
                    pendingVersions.put(id, version);
                    startDownload(context, id, patch.getString("download"), id + ".bundle", sig, version);
                }
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
                QYReactLog.e("checkDownloadRule: json failed: ", e.getMessage());
                break;
            }
        }
    }

    /**
     * Compares canonical paths and requires base plus a separator as prefix, which rejects both
     * the RN directory itself and siblings such as rn2. A resolution failure also gives false.
     */
    private boolean isWithinRnDir(Context context, String path) {
        try {
            String base = new File(getRNDir(context)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the asset <id>.bundle has a version of at least versionFetched; a missing or
     * unparsable asset gives false, so the caller goes on to consider a download.
     */
    boolean isBundleVersionOk(Context context, String id, int versionFetched) {
        String url = "assets://" + id + ".bundle";
        BundleInfo info = BundleInfo.parseBundle(context, url);
        if (info == null) {
            QYReactLog.d("bundle parse error,bundle path:", url);
            return false;
        }
        if (versionFetched > info.getVersion()) {
            return false;
        }
        return true;
    }

    boolean isZipDownloaded(String bundleId, Context context) {
        String zipPath = getZipPath(context, bundleId);
        File file = new File(zipPath);
        return file.exists();
    }

    /**
     * An empty path or signature fails at once; otherwise the check is delegated, and the context
     * is not used.
     */
    boolean verifySignature(String path, String sig, Context context) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(sig)) {
            return false;
        }
        return SignatureVerifier.verify(path, sig);
    }

    boolean isFileReady(String bundleId, Context context) {
        String filePath = getFilePath(bundleId, context);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        }
        return false;
    }

    /**
     * Keeps an existing base bundle only if it matches the embedded signature. A mismatched file
     * is deleted and, like a missing one, recopied from assets.
     */
    public void checkBaseBundle(Context context) {
        String bundleId = QYReactConstants.KEY_BASE;
        String file = getFilePath(bundleId, context);
        File bundleFile = new File(file);
        if (bundleFile.exists()) {
            if (verifySignature(getFilePath(bundleId, context), "sB27Pdu5pB38WPuVr1EhGNv6AJtK4a+X0+fXAHR+xKhEHt6E3/1UNWBvmzl/o1ETaSF/iWmakLQD5R+3BsAVQn3J1tGliSKT1A3pyQCaZAZGy/5AzwMlIxfr2PsC7/YgnvJjXVWQUWvqDiLG0BLkPuWuzHf+TPMocSUOhSMZIvE=", context)) {
                return;
            }

            //delete file if sig mismatch
            deleteFile(bundleFile);
        }
        prepareBaseBundle(context);
    }

    /**
     * The base bundle is checked synchronously first, and low-spec devices stop there without
     * asking for patches. The response's "patches" array is processed in the callback; a malformed
     * response is only logged.
     */
    public void checkBundle(@NonNull final Context context, @NonNull String bizId, @NonNull String dataUrl) {
        checkBaseBundle(context);
        if (DeviceUtil.isLowSpecificationDevice(context)) {
            return;
        }
        Request request = PatchUtil.buildBundleRequest(context, bizId, dataUrl);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                QYReactLog.d("onResponse: ", response);
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray patches = data.getJSONArray("patches");
                    checkDownloadRules(context, patches);
                } catch (JSONException e) {
                    ExceptionUtils.printStackTrace(e);
                    QYReactLog.e("onResponse: json failed: ", e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                QYReactLog.e("onFailure: rn patch visit failed: ", e.getMessage());
            }
        });
    }


    public String getBizPath(Context context, String qyreactFromId) {
        return getRNDir(context) + "/" + qyreactFromId;
    }

    /**
     * The path is cached per id on first use; for example, id "home" gives
     * rnDir/home/index.android.js.
     */
    public String getFilePath(String bundleId, Context context) {
        if (filePaths != null && filePaths.containsKey(bundleId)) {
            return filePaths.get(bundleId);
        }
        String path = getBizPath(context, bundleId) + "/index.android.js";
        filePaths.put(bundleId, path);
        return path;
    }

    /**
     * 0 means no download is in flight for that id.
     */
    public int getPendingPatchVersion(String bundleId) {
        Integer pendingVersion = pendingVersions.get(bundleId);
        return pendingVersion == null ? 0 : pendingVersion;
    }

    /**
     * Null when the context is null or the package name is not one of the two mapped names.
     */
    public String getPlatformId(Context context) {
        if (context != null) {
            return platformIds.get(context.getPackageName());
        }
        return null;
    }

    /**
     * Resolved once from the internal files directory "rn" of the original context, then reused.
     */
    public String getRNDir(Context context) {
        if (TextUtils.isEmpty(rnDir)) {
            rnDir = StorageCheckor.getInternalDataFilesDir(BaseLineService.getOriginalContext(context), "rn").getAbsolutePath();
        }
        return rnDir;
    }

    /**
     * For id "home" this gives rnDir/home/home.zip, in the same directory the zip unpacks into.
     */
    public String getZipPath(Context context, String bundleId) {
        return getBizPath(context, bundleId) + "/" + bundleId + ".zip";
    }

    /**
     * The unpacked script must exist. Without a zip, the script itself must match the server
     * signature. With a zip, the zip must match that signature and its CRC must agree with the
     * unpacked script.
     */
    public boolean isBundleReady(String qyreactFromId, Context context) {
        boolean isFileReady = isFileReady(qyreactFromId, context);
        boolean isZipDownloaded = isZipDownloaded(qyreactFromId, context);
        if (isFileReady) {
            if (!isZipDownloaded) {
                return verifySignature(getFilePath(qyreactFromId, context), bundleSigs.get(qyreactFromId), context);
            }
            String zipPath = getZipPath(context, qyreactFromId);
            boolean sigOk = verifySignature(zipPath, bundleSigs.get(qyreactFromId), context);
            if (sigOk) {
                return PatchUtil.verifyBundleCrc(zipPath, getFilePath(qyreactFromId, context));
            }
        }
        return false;
    }

    /**
     * Copies the base bundle only when no unpacked copy exists. The asset is parsed first to read
     * its version, which is stored under the base id after a successful copy. Returns true when
     * the file was already present.
     */
    public boolean prepareBaseBundle(Context context) {
        String dest = getFilePath(BizId.base.name(), context);
        boolean fileExists = new File(dest).exists();
        if (!fileExists) {
            String filename = "assets://" + QYReactConstants.BUNDLE_BASE;
            BundleInfo info = BundleInfo.parseBundle(context, filename);
            if (info == null) {
                QYReactLog.e("prepareBaseBundle faile:base.bundle parse error");
                return false;
            } else {
                boolean ok = copyBaseBundle(QYReactConstants.BUNDLE_BASE, dest, context);
                if (ok) {
                    SharedPreferencesFactory.set(context, BizId.base.name(), info.getVersion());
                }
                return ok;
            }
        }
        return true;
    }

    public void removePendingPatch(String bundleId) {
        pendingVersions.remove(bundleId);
    }
}
