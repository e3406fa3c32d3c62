/*
 * Wraps a file upload body for OkHttp and reports write progress to a listener. writeTo wraps the
 * caller's sink in a counting ForwardingSink, buffers it, lets the inner file body write through
 * it, and then flushes. Each write that reaches the counting sink calls onProgress with the
 * running byte count, the total and a done flag.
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

public class ProgressRequestBody extends RequestBody {

    private RequestBody body;
    private ProgressListener listener;


    public ProgressRequestBody(File file, ProgressListener listener) {
        // The delegate body streams the file as application/octet-stream; contentLength and
        // contentType pass through to it.
        this.body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.listener = listener;
    }


    private Sink createProgressSink(Sink sink) {
        return new ForwardingSink(sink) {
            // The counters belong to one sink, so each writeTo call, such as a retry, restarts
            // progress from zero.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes go downstream before the listener is told; done is true only when the
                // running count equals the total, as after 1,048,576 of 1,048,576 bytes.
                super.write(source, byteCount);
                //获取content的总长度
                if (totalBytes == 0L) {
                    // The total is read once, on the first write; for a file body it is the file
                    // length.
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }

        };
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new buffered sink is created on every call.
        BufferedSink bufferedSink = Okio.buffer(createProgressSink(sink));
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }


    /**
     * Called on whichever thread writes the request body.
     */
    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes, boolean done);
    }

}
