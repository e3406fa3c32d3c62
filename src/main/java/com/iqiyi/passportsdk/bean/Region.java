package com.iqiyi.passportsdk.bean;

/**
 * A country or region a phone number may belong to: its name, dialling code, and the letters it
 * is sorted and indexed under.
 */
public class Region {
    public String regionName;
    public String regionCode;
    public String regionFirstLetters;

    public Region(String regionName, String regionCode, String regionFirstLetters) {
        this.regionName = regionName;
        this.regionCode = regionCode;
        this.regionFirstLetters = regionFirstLetters;
    }
}
