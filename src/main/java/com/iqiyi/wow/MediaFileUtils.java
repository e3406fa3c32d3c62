/*
 * Copies a media file into the device's DCIM/Camera folder under a random name that keeps the
 * source extension. It also copies into a root "相机" (camera) folder when that folder already
 * exists. saveToAlbum does the path checks on the calling thread, then runs the copies on the
 * RxJava io scheduler and returns at once. Each copy goes through copyFile, which shows a "save
 * failed" toast on error. Every successful copy is announced with a media-scanner broadcast so
 * gallery apps pick the file up.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

import org.teldetix.android.widgets.TextToast;

public class MediaFileUtils {

    /**
     * The UUID without dashes is 32 hex characters; the timestamp fallback only runs if the UUID
     * string is empty.
     */
    public static String generateRandomId() {
        String id = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(id)) {
            return System.currentTimeMillis() + "";
        }
        return id.replaceAll("-", "");
    }

    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) return filePath;

        // For example, "/a/b.mp4" gives "mp4", while "/a.b/c" gives "" because the last dot sits
        // before the last separator; null or empty input is returned unchanged.
        int extUnitIndex = filePath.lastIndexOf(".");
        int lastPathComponent = filePath.lastIndexOf(File.separator);
        String ret = "";

        if (extUnitIndex == -1) {
            return ret;
        }

        if (lastPathComponent < extUnitIndex) {
            ret = filePath.substring(extUnitIndex + 1);
        }

        return ret;
    }

    /**
     * 直接复制文件
     */
    public static boolean copyFile(String srcFile, String exportedFile) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = new FileInputStream(srcFile);
            fos = new FileOutputStream(exportedFile);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buf)) > 0) {
                fos.write(buf, 0, bytesRead);
            }
            inputStream.close();
            fos.close();
            return true;
        } catch (Exception e) {
            // Any failure, including a missing source file, shows the "save failed" toast; when
            // called from saveToAlbum this runs on an io thread.
            TextToast.makeText(App.get(), "保存到本地失败", Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            // Reached both after the explicit closes and after failures that skip them, so both
            // streams are handed to FileUtil.closeQuietly on every path.
            FileUtil.closeQuietly(inputStream);
            FileUtil.closeQuietly(fos);
        }
    }

    public static void saveToAlbum(String inputPath) {
        if (TextUtils.isEmpty(inputPath)) return;

        String rootDir = Environment.getExternalStorageDirectory() + File.separator;
        // Builds "<external storage>/DCIM/Camera/" as the main destination.
        final String albumDir = rootDir + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        final File srcFile = new File(inputPath);
        if (!srcFile.exists()) {
            return;
        }

        File file = new File(albumDir);
        if (!file.exists()) {
            // If the folder cannot be created, the user gets the failure toast and nothing is
            // copied.
            if (!file.mkdirs()) {
                TextToast.makeText(App.get(), "保存到本地失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final String fileName = generateRandomId();
        // Both copies share fileName; a source without an extension gives a name ending in a dot.
        final String albumFullPath = albumDir + fileName + "." + getFileExtension(inputPath);

        String cameraDirPath = rootDir + "相机" + File.separator;

        final String cameraAlbumFullPath;
        File cameraAlbumFile = new File(cameraDirPath);
        // The "相机" folder is never created here; without it, only the DCIM copy is made.
        if (cameraAlbumFile.exists()) {
            cameraAlbumFullPath = cameraDirPath + fileName + "." + getFileExtension(inputPath);
        } else {
            cameraAlbumFullPath = null;
        }

        // subscribe() with no observer only starts the copy work on an io thread; the caller is
        // not told the outcome.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (copyFile(inputPath, albumFullPath)) {
                    // The scan broadcast makes the media store index the new file.
                    App.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(albumFullPath))));
                }

                if (cameraAlbumFullPath != null) {
                    if (copyFile(inputPath, cameraAlbumFullPath)) {
                        App.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraAlbumFullPath))));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

}
