package org.velreren.video.module.deliver.exbean;

/**
 * A click pingback of the newer form, for the deliver module.
 */
public class ClickPingbackNewStatistics {
    public String t;
    public String type;
    public String page;
    public String rpage;
    public String block;
    public String rseat;
}
