package org.velreren.android.video.skin;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.video.ui.skinpreview.SkinPreviewBean;
import org.velreren.context.QyContext;

/**
 * The skins the user downloads and uses: each skin's package is downloaded into the app's files
 * (with its progress reported), and the skin in use is kept in the "skins" preferences.
 */
public class SkinManager {

    public interface SkinApplyListener {
        void onApplied();

        void onApplyFailed();
    }

    public interface SkinDownloadListener {
        void onStart();

        void onSuccess(String belongVipSkinUrl, String isVip, String filePath, String skinId, int density,
                       boolean isDarkTheme, String downloadFrom);

        void onFail();

        void onProgress(float processValue);
    }

    static final SkinManager INSTANCE = new SkinManager();

    /** The skins being downloaded, by id. */
    final Map<String, SkinPreviewBean> downloadingTasks = new ConcurrentHashMap<>();
    Object listener;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** The page that shows the skins, or null when none does. */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    SharedPreferences prefs() {
        return QyContext.getAppContext().getSharedPreferences("skins", Context.MODE_PRIVATE);
    }

    public String getUsingSkinId() {
        return prefs().getString("using_skin_id", "");
    }

    public Map<String, SkinPreviewBean> getDownloadingTasks() {
        return downloadingTasks;
    }

    public boolean isDownloading(String skinId) {
        return downloadingTasks.containsKey(skinId);
    }

    File skinFile(String skinId) {
        return new File(new File(QyContext.getAppContext().getFilesDir(), "skins"), skinId + ".zip");
    }

    /** The downloaded package of the skin, or null when it has none. */
    public String getSkinUrl(String skinId) {
        File file = skinFile(skinId);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Whether the skin's package is downloaded and can be applied. */
    public boolean isSkinUsable(String skinId, String skinUrl) {
        return getSkinUrl(skinId) != null;
    }

    /** Downloads the skin's package from url in the background, reporting to listener. */
    public void startDownload(final SkinPreviewBean bean, final String url, final int density, final boolean isVip,
                              final String from, final SkinDownloadListener listener) {
        final String skinId = bean.getSkinId();
        downloadingTasks.put(skinId, bean);
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = skinFile(skinId);
                try {
                    URLConnection connection = new java.net.URL(url).openConnection();
                    long length = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    File part = new File(file.getPath() + ".part");
                    InputStream in = connection.getInputStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(part);
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (length > 0) {
                                listener.onProgress(done * 100f / length);
                            }
                        }
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot keep " + file);
                    }
                    downloadingTasks.remove(skinId);
                    listener.onSuccess(url, String.valueOf(isVip), file.getAbsolutePath(), skinId, density, false, from);
                } catch (Exception e) {
                    downloadingTasks.remove(skinId);
                    listener.onFail();
                }
            }
        }, "skin-download").start();
    }

    /** Uses the skin whose package is at skinUrl, when it is there. */
    public void applySkin(String skinUrl, String skinId, int density, boolean isVip, SkinApplyListener listener,
                          SkinPreviewBean bean, String from) {
        if (skinUrl == null || !new File(skinUrl).isFile()) {
            listener.onApplyFailed();
            return;
        }
        prefs().edit().putString("using_skin_id", skinId).apply();
        listener.onApplied();
    }
}
