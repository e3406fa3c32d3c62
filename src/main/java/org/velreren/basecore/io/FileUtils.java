/*
 * Reads a file's whole text, and writes a string as a file's whole content, both in UTF-8. Each
 * IOException becomes an empty string or false, and the stream is closed in every case.
 */
package org.velreren.basecore.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads and writes small text files in UTF-8 and closes streams quietly.
 */
public class FileUtils {

    static final Charset UTF8 = Charset.forName("UTF-8");

    public static void closeQuietly(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // A read may return fewer bytes than asked, so it loops. On an early end of stream,
            // only the off bytes read so far become text.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, UTF8);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** Replaces the file's content with {@code content}; false when it cannot be written. */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are made first, and when that fails nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Opening truncates any existing file, and null content leaves it empty.
            out = new FileOutputStream(file);
            out.write(content == null ? new byte[0] : content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
