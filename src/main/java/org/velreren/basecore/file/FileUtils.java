package org.velreren.basecore.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads whole files into memory.
 */
public class FileUtils {

    /** The bytes of the file at {@code path}, or null when it cannot be read. */
    public static byte[] readBytes(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of the file {@code name} among the app's private files, or null. */
    public static byte[] readFileToByteArray(Context context, String name) {
        return context == null ? null : readBytes(context, new File(context.getFilesDir(), name).getPath());
    }
}
