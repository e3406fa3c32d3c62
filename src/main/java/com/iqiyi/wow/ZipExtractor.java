/*
 * Extracts every file entry of a zip into a target directory. It re-decodes each entry path from
 * ISO-8859-1 bytes as GB2312 and rejects any entry that resolves outside the directory. Each
 * entry's streams are closed after it is copied, and the ZipFile is closed when the loop ends or
 * fails.
 */
package com.iqiyi.wow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

    /**
     * 解压文件
     *
     * @param srcFile zip源文件
     * @param destDirPath 解压后的目标文件夹
     * @throws IOException 解压失败时抛出
     */
    public static void unzip(File srcFile, String destDirPath) throws ZipException, IOException {
        File dirPath = new File(destDirPath);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        // The canonical form resolves ".." and links, so the containment check compares real
        // paths.
        String destCanonicalPath = dirPath.getCanonicalPath();

            ZipFile zipFile = new ZipFile(srcFile);
            try {
            for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                //跳过目录条目
                if (zipEntryName.endsWith(File.separator)) {
                    continue;
                }
                InputStream in = zipFile.getInputStream(entry);
                //指定解压后的文件夹+当前zip文件的名称
                String outPath = (destDirPath + File.separator + zipEntryName);
                //按GB2312重新解码文件路径
                outPath = new String(outPath.getBytes("8859_1"), "GB2312");

                File file = new File(outPath);
                // An entry such as "../x" resolves outside the target and aborts with IOException.
                // Files extracted before it stay on disk.
                if (!file.getCanonicalPath().startsWith(destCanonicalPath + File.separator)) {
                    FileUtil.closeQuietly(in);
                    throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
                }
                // Creates the missing parent directories and an empty file before writing. An
                // existing file is overwritten by the stream.
                if (!file.exists()) {
                    File parentDir = file.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    file.createNewFile();
                }
                //写出文件内容
                OutputStream out = new FileOutputStream(file);
                try {
                // A fresh 1 MB buffer is allocated for each entry.
                byte[] buf1 = new byte[1024 * 1024];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
                } finally {
                // Both streams are closed even when a read or write fails.
                FileUtil.closeQuietly(in);
                FileUtil.closeQuietly(out);
                }
            }
            } finally {
                // Runs on success and on any exception from the entry loop.
                zipFile.close();
            }
    }

}
