package com.iqiyi.wow;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Text files, in UTF-8 unless a charset is named.
 */
public class TextFileReader {
    /**
     * The file's text in the named charset (UTF-8 when null), or null when it can't be read.
     */
    public static String readText(File file, String charsetName) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName == null ? "UTF-8" : charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with the text. */
    public static void write(String content, String path) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            writer.write(content);
        }
    }

    /** The file path that a content uri stands for (its DATA column), or null when it has none. */
    public static String read(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
