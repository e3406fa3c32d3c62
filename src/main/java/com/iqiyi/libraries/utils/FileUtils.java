/*
 * Reads a whole input stream into one UTF-8 string and closes the stream, whether reading succeeds
 * or throws.
 */
package com.iqiyi.libraries.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String FileStreamToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream; each chunk of up to 4096 bytes is
            // appended as it arrives.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed here in every case, so callers must not use it afterwards.
            is.close();
        }
    }
}
