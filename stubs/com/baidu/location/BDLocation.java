// Stand-in for Baidu's location SDK (com.baidu.location, not served): one location fix.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String coorType;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }
}
