package org.velreren.video.module.deliver.exbean;

/**
 * A click pingback for the deliver module: the page, block and seat clicked, with what else the click reports.
 */
public class ClickPingbackStatistics {
    public String t;
    public String rpage;
    public String block;
    public String rseat;
    public String r;
    public String s2;
    public String fc;
    public String rtime;
    public String mcnt;
    public String uptimes;
    public String extraParam;
    public String extraInfo;
    public String p2;
    public String page;
    public String action;
    public String source;
    public String url;
}
