package org.velreren.video;

import org.velreren.video.v2.bean.IqidModel;
import org.velreren.video.v2.collector.IdCollector;
import org.velreren.video.v2.iqid.QiyiIdConfig;

/**
 * What DeviceId.applyConfig hands to the id parts before the first id lookup. Unset parts keep
 * their defaults.
 */
public class DeviceConfig {
    public IdCollector.Config collectorConfig;
    /** A cloud id already known (its iqid), used instead of the local one. */
    public IqidModel iqidConfig;
    public QiyiIdConfig idConfig;
    public QiyiIdConfig extraIdConfig;
    /** Null leaves the choice to the collector flag file. */
    public Boolean collectEnabled;
}
