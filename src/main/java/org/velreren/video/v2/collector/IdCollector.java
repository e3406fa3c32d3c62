package org.velreren.video.v2.collector;

import android.content.Context;

import org.velreren.video.v2.bean.IqidModel;
import org.velreren.video.v2.iqid.QiyiIdUtil;

/**
 * Takes a snapshot of the device's features (the iqid's inputs) when started; DeviceId starts it
 * a while after the ids are made.
 */
public class IdCollector {

    public static class Config {
        /** The app's release channel, written into each snapshot. */
        public String channel;
    }

    static IdCollector sInstance = new IdCollector();

    Config config = new Config();
    volatile IqidModel snapshot;

    public static IdCollector getInstance() {
        return sInstance;
    }

    public void configure(Config config) {
        this.config = config;
    }

    public void start(Context context) {
        IqidModel model = QiyiIdUtil.collect(context);
        model.channel = config.channel;
        snapshot = model;
    }
}
