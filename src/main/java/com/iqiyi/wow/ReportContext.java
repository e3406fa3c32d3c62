/*
 * Extra report fields that ExceptionReport serializes through ReportFormatter and uses as its
 * content when the result is non-empty.
 */
package com.iqiyi.wow;

public class ReportContext {

    protected String source;
    protected int errorCode = -10000;
    protected String timeRange;

    public ReportContext(String source) {
        this.source = source;
    }

    public String serialize() {
        return ReportFormatter.format(this);
    }

    public void setTimeRange(int time, int maxCount) {
        this.timeRange = String.valueOf(time) + "/" + String.valueOf(maxCount);
    }
}
