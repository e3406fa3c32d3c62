// Stand-in for the IM SDK's socket helpers (the long-lived IM connection, whose server is not
// here): a packet's bytes as hex, for logs.
package com.iqiyi.hcim.utils;

public class HCTools {
    public static String toString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
