package com.iqiyi.passportsdk.interflow.core;

/**
 * A partner app that asks this app to sign it in: its package and the url of its icon ("" when
 * it has none).
 */
public class CallerInfo {
    public String packageName;
    public String icon;
}
