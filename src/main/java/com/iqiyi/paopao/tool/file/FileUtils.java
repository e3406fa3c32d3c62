package com.iqiyi.paopao.tool.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the community modules.
 */
public class FileUtils {

    /** True when path names an existing file; false for null or empty. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Writes bytes to path, replacing the file and making its folder where missing. */
    public static void writeBytes(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
