package org.velreren.video.module.deliver.exbean;

/**
 * A pingback about a push message: its arrival, showing or click, for the deliver module.
 */
public class PushPingbackStatistics {
    public String action;
    public String qpId;
    public String imei;
    public String userId;
    public String rpage;
    public String block;
    public String rseat;
}
