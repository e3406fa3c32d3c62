package com.iqiyi.passportsdk.config;

/**
 * How the passport pages look: the colours the host app gives them.
 */
public class PsdkConfig {
    /** The colour of a web page's loading bar, as #RRGGBB. */
    public String progressBarColor = "#0BBE06";
    /** The colour of the account screen's loading circle. */
    public String loadingColor = "#0BBE06";
}
