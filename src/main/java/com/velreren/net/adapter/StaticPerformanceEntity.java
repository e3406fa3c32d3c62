package com.velreren.net.adapter;

/**
 * What was measured of one exchange: the address of the server that answered.
 */
public class StaticPerformanceEntity {

    public String serverIp;
}
