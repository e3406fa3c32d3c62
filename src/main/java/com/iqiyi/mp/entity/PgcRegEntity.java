package com.iqiyi.mp.entity;

/**
 * What a creator's circle page is opened with: the circle and its user, the name and icon to show
 * before the circle's data comes, the pingback source (s2, s3) and the tab to open.
 */
public class PgcRegEntity {
    public long circleId;
    public long uid;
    public String defaultIconUrl;
    public String defaultUserName;
    public String pingbackS2;
    public String pingbackS3;
    public int targetTabId;
}
