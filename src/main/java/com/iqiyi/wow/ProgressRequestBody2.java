/*
 * Wraps a file as an application/octet-stream request body and reports upload progress. While the
 * body is written, a forwarding sink counts the bytes passed downstream and calls the listener
 * with the running count, the total length and whether the two are equal. Length and type come
 * directly from the wrapped body.
 */
package com.iqiyi.wow;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody2 extends RequestBody {

    public interface ProgressListener {

        /**
         * Receives upload progress.
         *
         * @param bytesWrite   current amount of uploaded content
         * @param contentLength content length
         * @param done         whether all content has been written
         */
        void update(long bytesWrite, long contentLength, boolean done);
    }

    private RequestBody body;
    private ProgressListener listener;

    public ProgressRequestBody2(File file, ProgressListener listener) {
        this.body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.listener = listener;
    }

    @Override public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override public MediaType contentType() {
        return body.contentType();
    }


    @Override public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is created on every call.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through the counting sink, so the final update,
        // with done true, is reported.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {

        return new ForwardingSink(sink) {

            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength == 0) contentLength = contentLength();
                bytesWritten += byteCount;
                // For a 4096-byte file written in two 2048-byte chunks, the listener gets (2048,
                // 4096, false) and then (4096, 4096, true).
                listener.update(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
