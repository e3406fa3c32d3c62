package com.iqiyi.wow;

import com.iqiyi.qiyipingback.base.PingBackData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's pingback sender: queues pingbacks (kept on disk until sent) and posts them, as form
 * fields, each to the path it names, with the config's HTTP client. What fails to go out stays
 * queued for the next flush.
 */
public class PingBackHttpSender extends PingBackBase {
    static final int BATCH_SIZE = 10;

    PingBackHttpSender(PingBackConfig config, int maxBatchSize, boolean persistToDb) {
        super(config, maxBatchSize, persistToDb);
    }

    public static PingBackHttpSender create(PingBackConfig config) {
        return new PingBackHttpSender(config, BATCH_SIZE, true);
    }

    /**
     * Takes what is queued now; the posting runs on the background runner.
     */
    @Override
    public void flush() {
        final List<PingBackData> batch;
        synchronized (LOCK) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        if (batch.isEmpty()) {
            return;
        }
        BackgroundTaskRunner.getInstance().post(new BackgroundTask("PingBack send " + batch.size()) {
            @Override
            public void doTask() {
                List<PingBackData> failed = new ArrayList<>();
                for (PingBackData data : batch) {
                    if (!post(data)) {
                        failed.add(data);
                    }
                }
                synchronized (LOCK) {
                    pending.addAll(0, failed);
                    if (persistToDb) {
                        store.remove(channel);
                        for (PingBackData data : failed) {
                            store.save(channel, data);
                        }
                    }
                }
            }
        });
    }

    boolean post(PingBackData data) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : data.getParams().entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(data.getName()).post(form.build()).build();
        try (Response response = config.getHttpClient().newCall(request).execute()) {
            LevelLogger.debug(tag, "sent " + data.getName() + " -> " + response.code());
            return response.isSuccessful();
        } catch (IOException e) {
            LevelLogger.debug(tag, "send failed " + data.getName() + ": " + e);
            return false;
        }
    }
}
