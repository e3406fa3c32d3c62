package com.iqiyi.wow;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Text files in UTF-8.
 */
public class TextFileReader {
    /** Replaces the file's content with the text. */
    public static void write(String content, String path) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            writer.write(content);
        }
    }
}
