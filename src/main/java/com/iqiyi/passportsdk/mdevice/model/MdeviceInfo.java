package com.iqiyi.passportsdk.mdevice.model;

/**
 * The main-device answer as the older account pages keep it (MdeviceManager): its detail, the
 * server's description of the account's main device, which the passport module hands its callers.
 */
public class MdeviceInfo {

    public String detail;
}
