package com.norvabex.a;

import com.norvabex.a.a.prn;

import java.util.Map;

/**
 * Stand-in for the mobile ads SDK (com.norvabex.a), which is not rebuilt: one ad as the ads
 * client read it: a() its id, b() where a click leads, c() the click-through url, h() its
 * creative fields, j() its tunnel data.
 */
public class con {
    final int id;
    final prn clickThroughType;
    final String clickThroughUrl;
    final Map<String, Object> creative;
    final String tunnel;

    con(int id, prn clickThroughType, String clickThroughUrl, Map<String, Object> creative, String tunnel) {
        this.id = id;
        this.clickThroughType = clickThroughType;
        this.clickThroughUrl = clickThroughUrl;
        this.creative = creative;
        this.tunnel = tunnel;
    }

    public int a() {
        return id;
    }

    public prn b() {
        return clickThroughType;
    }

    public String c() {
        return clickThroughUrl;
    }

    public Map<String, Object> h() {
        return creative;
    }

    public String j() {
        return tunnel;
    }
}
