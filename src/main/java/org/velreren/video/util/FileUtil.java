/*
 * Reads and writes whole small text files as UTF-8, and reads a collector flag from one of them.
 * write replaces a file's content. read returns its text, or null when the file is missing or
 * unreadable.
 */
package org.velreren.video.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Small text files of the id store.
 */
public class FileUtil {
    static Charset UTF8 = Charset.forName("UTF-8");

    public static void write(Context context, File file, String data) {
        File dir = file.getParentFile();
        // Missing parent folders are created so that the stream can open a file in a new
        // directory.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String read(Context context, File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized to the file's length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // A single read may return fewer bytes than asked for, so this loops. An early -1
            // stops it, and only the bytes read so far are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The collector runs when the app's files hold ".config/collector.cfg" reading "1". */
    public static boolean isCollectorEnabled(Context context) {
        String flag = read(context, new File(context.getFilesDir(), ".config/collector.cfg"));
        // trim lets "1" followed by a newline count as on. A missing file, "0" or any other text
        // means off.
        return flag != null && "1".equals(flag.trim());
    }
}
