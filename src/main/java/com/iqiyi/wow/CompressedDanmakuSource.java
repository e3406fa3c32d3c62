/*
 * Fetches danmaku data through a DanmakuLoader, inflates the received zlib stream into an
 * in-memory byte array, then parses it on AsyncTask's thread pool. The parser is a
 * QiyiDanmakuParser whose source is this object, so it reads the inflated bytes through getData.
 * The callback receives the parsed result, or null when the loader delivers no stream or parsing
 * throws. The inflated stream is the only shared state, and release clears it after each parse
 * attempt. Loading starts from the constructor.
 */
package com.iqiyi.wow;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.zip.InflaterInputStream;

import org.velreren.basecore.io.IoUtils;

public class CompressedDanmakuSource implements DanmakuSource {

    private InputStream stream;
    private DanmakuContext danmakuContext;

    /**
     * danmakuContext is assigned before load so that the parse task can see it; load runs
     * immediately.
     */
    public CompressedDanmakuSource(DanmakuContext danmakuContext, DanmakuLoader source, final DanmakuCallback callback) {
        this.danmakuContext = danmakuContext;
        load(source, callback);
    }

    @Override
    public void release() {
        IoUtils.closeSafely(stream);
        stream = null;
    }

    public void load(DanmakuLoader source, final DanmakuCallback callback) {
        DanmakuDataCallback wrapped = new DanmakuDataCallback() {
            @Override
            public void onDataReceived(InputStream stream) {
                if (stream == null) {
                    if (callback != null)
                        callback.onLoaded(null);
                    return;
                }

                // Inflation runs synchronously on whichever thread the loader calls back on,
                // before the parse task is scheduled.
                inflate(stream);

                AsyncTask<Void, Void, Void> parseTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // With no callback or no context nothing is parsed, but the finally
                            // block still releases the stream.
                            if (callback != null && danmakuContext != null) {
                                DanmakuParser parser = new QiyiDanmakuParser();
                                parser.setContext(danmakuContext);
                                parser.setSource(CompressedDanmakuSource.this);

                                callback.onLoaded(parser.getResult());
                            }
                        } catch (Exception e) {
                            // On failure the callback reports a null result.
                            DanmakuLogger.logInfo("HttpFileSource", "parser danmaku error:" + e);
                            if (callback != null)
                                callback.onLoaded(null);
                        } finally {
                            // Runs in every outcome, so the inflated stream is dropped after one
                            // parse and getData returns null afterwards.
                            release();
                        }
                        return null;
                    }
                };

                // THREAD_POOL_EXECUTOR lets parses run in parallel instead of queuing on
                // AsyncTask's serial executor; the callback is invoked from that background
                // thread.
                parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };

        if (source != null) {
            // If source is null, the callback is never invoked.
            source.load(wrapped);
        }
    }

    /**
     * Decodes zlib-format data from source into this.stream. On an IOException, the bytes decoded
     * before the failure still become the stream.
     */
    protected void inflate(InputStream source) {
        if (source == null)
            return ;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(10240);
        InflaterInputStream inflaterInputStream = null;

        try {
            inflaterInputStream = new InflaterInputStream(source);
            byte[] buf = new byte[1024];
            int len = 1024;

            while ((len = inflaterInputStream.read(buf, 0, len)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSafely(inflaterInputStream);
            IoUtils.closeSafely(outputStream);
        }

        // Replaces any previous stream; toByteArray still works after the output stream has been
        // closed.
        this.stream = new ByteArrayInputStream(outputStream.toByteArray());
    }



    public InputStream getStream() {
        return stream;
    }

    /**
     * The parser casts this value to InputStream and reads the inflated XML from it.
     */
    @Override
    public Object getData() {
        return getStream();
    }
}
