package com.iqiyi.wow;

/**
 * The parameters that every tracked pingback carries, handed to the pingback setup
 * (PingbackParamsBuilder.Builder.setCommonParams).
 */
public class PingbackCommonParams {
}
