package com.iqiyi.wow;

/**
 * The receiver that the Huawei channel names for its tokens.
 */
public class HwPushReceiver extends DefaultPushReceiver {
}
