package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pingbackapi.pingback.params.BasePbParam;
import com.iqiyi.qiyipingback.base.PingBackData;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends pingbacks of one kind to its path: each param or event becomes a map of fields that is
 * handed to the shared PingBackSender. The work runs on one background thread shared by all
 * senders, in the order it was posted.
 */
public class BasePingbackSender {
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    final Context context;
    final String sendpath;
    public final PingBackSender trackSender;

    public BasePingbackSender(Context context, String sendpath, PingBackSender sender) {
        this.context = context.getApplicationContext();
        this.sendpath = sendpath;
        this.trackSender = sender;
    }

    public Map<String, String> buildParams(BasePbParam param) {
        return FieldMapper.toMap(param);
    }

    /**
     * An invalid param is dropped.
     */
    public void send(final BasePbParam param) {
        if (param == null || !param.isValided()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                sendParam(param);
            }
        });
    }

    public void sendParam(BasePbParam param) {
        sendParams(buildParams(param));
    }

    public void sendEvent(final PingbackEvent event) {
        execute(new Runnable() {
            @Override
            public void run() {
                sendParams(event.paramBuilder.build());
            }
        });
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    protected void execute(Runnable task) {
        post(task);
    }

    protected void sendParams(Map<String, String> params) {
        trackSender.add(new PingBackData(sendpath, params, false));
    }
}
