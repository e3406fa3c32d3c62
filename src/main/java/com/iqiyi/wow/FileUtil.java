/*
 * Copies assets and files, deletes directory trees with an optional set of kept files, and
 * installs versioned content by unzipping into a destination directory. updateFiles checks the
 * version stored in FileVersionStore for the destination path, obtains the zip either by copying
 * an asset into a temporary file or by using a given file, replaces the destination with the
 * unzipped contents, and records the new version only after the destination exists.
 * deleteRecursively is the shared deletion routine, and FileDeleteWorker calls it as well.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

public class FileUtil {

    /**
     * The copy is one transferFrom call over the whole source length, and it returns the number of
     * bytes the channel reports as transferred.
     */
    static long copyFile(File src, File dest) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dest).getChannel();
            return out.transferFrom(in, 0, in.size());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    static String describeUpdate(boolean isAssetsFile, String srcFileName, int currentVersion, int newVersion, String fromPath, String destPath) {
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append(" isAssetsFile:").append(isAssetsFile).append(" assetsFile:").append(srcFileName);
        stringBuilder.append(", currentVersion:").append(currentVersion);
        stringBuilder.append(", newVersion:").append(newVersion);
        stringBuilder.append(" srcPath:").append(fromPath);
        stringBuilder.append(", destDir:").append(destPath);
        return stringBuilder.toString();
    }

    public static void updateFromFile(Context context, int newVersion, String fromPath, String destPath) {
        updateFiles(context, false, fromPath, null, newVersion, null, destPath);
    }

    public static void updateFromAssets(Context context, String assetsFile, int newVersion, String tmpSubDir, String destDir) {
        updateFiles(context, true, null, assetsFile, newVersion, tmpSubDir, destDir);
    }

    /**
     * Copies in 1000-byte chunks until read returns no more bytes, then closes both streams even
     * if the copy throws.
     */
    public static void copyAsset(Context ctx, String assetsFile, String saveFile) throws Exception {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = ctx.getAssets().open(assetsFile);
            out = new FileOutputStream(saveFile);
            byte[] buff = new byte[1000];
            int n;
            while ((n = in.read(buff)) > 0) {
                out.write(buff, 0, n);
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * 复制后执行 解压 zip 会删除 zip
     */
    static void updateFiles(Context context, boolean zipReadAssets, String fromPath, String fromAssetsFile, int newVersion, String tmpSubDir, String destPath) {
        // The destination path is the version key: if the stored version is 2 and newVersion is 3
        // the update goes ahead, but if both are 3 it returns at once; a path that was never
        // recorded reads as -1.
        int currentVersion = FileVersionStore.getVersion(context, destPath);
        if (currentVersion >= newVersion) {
            return;
        }
        boolean ok = false;
        String srcPath = fromPath;
        String tmpFilePath = null;
        File srcFile = null;
        try {
            if (zipReadAssets) {
                // The temporary name is the current time in milliseconds under tmpSubDir, and any
                // file or directory already there is removed first.
                tmpFilePath = tmpSubDir + File.separator + System.currentTimeMillis();
                srcFile = new File(tmpFilePath);
                if (srcFile.exists()) {
                    //删除文件的方法会判断如果是目录就执行递归   复制的新文件 所以无须处理是否是目录
                    deleteRecursively(srcFile, null);
                }
                copyAsset(context, fromAssetsFile, tmpFilePath);
                ok = true;
            } else {
                // In file mode the given path is used as is and no copy is made.
                srcFile = new File(srcPath);
                if (!srcFile.exists()) {
                    Log.w("UGCFileUtil", "src file not exist:" + srcPath);
                    ok = false;
                } else {
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.e("UGCFileUtil", "copy file fail!" + describeUpdate(zipReadAssets, fromAssetsFile, currentVersion, newVersion, fromPath, destPath), e);
            ok = false;
        }
        // Any earlier failure stops the update here, so the destination and its stored version
        // stay unchanged.
        if (ok) {
            try {
                // 删除旧版本文件
                if (pathExists(destPath)) {
                    // The old destination is removed before unzipping; if unzipping then throws,
                    // the destination is missing and no version is saved, so a later call tries
                    // again.
                    boolean res = deleteRecursively(new File(destPath), null);
                    Log.i("UGCFileUtil", "delete old version files, ret:" + res + describeUpdate(zipReadAssets, fromAssetsFile, currentVersion, newVersion, fromPath, destPath));
                }
                ZipExtractor.unzip(srcFile, destPath);
                // Success is judged only by whether the destination path exists after unzipping.
                ok = isUnzipped(destPath);
                if (ok) {
                    FileVersionStore.saveVersion(context, destPath, newVersion);
                    Log.e("UGCFileUtil", "write unzip Success" + describeUpdate(zipReadAssets, fromAssetsFile, currentVersion, newVersion, fromPath, destPath));
                    // The source zip is deleted after a successful install, and in file mode that
                    // is the caller's own file.
                    deleteRecursively(srcFile, null);
                } else {
                    Log.e("UGCFileUtil", "write unzip version fail" + describeUpdate(zipReadAssets, fromAssetsFile, currentVersion, newVersion, fromPath, destPath));
                }
            } catch (IOException e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("unzip assets fail! ");
                stringBuilder.append(" tempZipFile:").append(tmpFilePath);
                stringBuilder.append(describeUpdate(zipReadAssets, fromAssetsFile, currentVersion, newVersion, fromPath, destPath));
                Log.e("UGCFileUtil", stringBuilder.toString(), e);
            }
        }
    }

    /**
     * Any exception from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent directory has to exist already.
     */
    static void ensureDir(String path) {
        if (!pathExists(path)) {
            new File(path).mkdir();
        }
    }

    /**
     * Returns true for a null or missing path and the result of delete for a plain file. In a
     * directory, files that are in keepPaths are skipped and subdirectories are handled
     * recursively, but their results are ignored. Example: a directory /a with b.txt and c.txt and
     * keepPaths {"/a/b.txt"} loses only c.txt, and the final delete of /a fails, so the method
     * returns false.
     */
    public static boolean deleteRecursively(File file_or_dir, Set<String> keepPaths) {
        if (file_or_dir == null) {
            return true;
        }
        if (!file_or_dir.exists()) {
            return true;
        }
        if (file_or_dir.isFile()) {
            return file_or_dir.delete();
        }
        if (file_or_dir.isDirectory()) {
            if (keepPaths == null) {
                keepPaths = new HashSet<>();
            }
            File[] list = file_or_dir.listFiles();
            for (File file : list) {
                String p = file.getAbsolutePath();
                // The alternate form toggles a trailing separator, so a keep entry matches with or
                // without one.
                String alt_p = p.endsWith(File.separator) ? p.substring(0, p.length() - 1) : p + File.separator;
                // 如果在keep里就不删除
                if (file.isFile() && (!keepPaths.contains(p)) && (!keepPaths.contains(alt_p))) {
                    // The first kept-out file that cannot be deleted stops the walk and returns
                    // false, leaving the remaining entries untouched.
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    deleteRecursively(file, keepPaths);
                }
            }
            return file_or_dir.delete();
        }
        return false;
    }

    /**
     * Returns false for an empty source path and for any exception raised while deleting, creating
     * or copying.
     */
    public static boolean copyFile(String from, String to) {
        boolean success;
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        try {
            File fromFile = new File(from);
            File toFile = new File(to);
            // The target is deleted and recreated empty before the copy.
            toFile.delete();
            toFile.createNewFile();
            copyFile(fromFile, toFile);
            success = true;
        } catch (Throwable ignored) {
            success = false;
        }
        return success;
    }

    /**
     * An empty or null path counts as not existing.
     */
    public static boolean pathExists(String p) {
        if (!TextUtils.isEmpty(p)) {
            return new File(p).exists();
        }
        return false;
    }

    static boolean isUnzipped(String destPath) {
        return pathExists(destPath);
    }
}
