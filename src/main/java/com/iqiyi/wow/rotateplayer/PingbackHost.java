package com.iqiyi.wow.rotateplayer;

/**
 * The page whose statistics the rotate player's pingbacks carry.
 */
public interface PingbackHost {
    String getRpage();

    String getBstp();

    String getCe();
}
