/*
 * Parses strings into numbers and returns 0 instead of throwing on null, empty or malformed input.
 * It also packs dotted version strings into one comparable integer.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

/**
 * to parse number from string
 */
public class NumberUtils {

    public static long parseLong(String inVal) {
        long longVal = 0;
        if (!TextUtils.isEmpty(inVal)) {
            try {
                longVal = Long.parseLong(inVal);
            } catch (NumberFormatException exception) {
                AppLog.debugTagged( "NumberUtils", "NumberFormatException e = " + exception.toString() );
            }
        }
        return longVal;
    }


    public static int parseInt(String inVal) {
        int intVal = 0;
        if (!TextUtils.isEmpty(inVal)) {
            try {
                intVal = Integer.parseInt(inVal);
            } catch (NumberFormatException exception) {
                AppLog.debugTagged( "NumberUtils", "NumberFormatException e = " + exception.toString() );
            }
        }
        return intVal;
    }


    public static int parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        // Only the first three parts count, each scaled by 100, so each part must stay below 100:
        // "1.150.0" gives 25000, the same as "2.50.0".
        String[] parts = version.split("\\.");
        int numOfVer = 0;
        for (int i = 0; i < 3; i++) {
            int curVer = 0;
            if (i < parts.length) {
                curVer = parseInt(parts[i]);
                // A third part from 80 to 99 drops to 0, so "2.5.85" gives 20500. Missing parts
                // also count as 0, so "1.2" gives 10200.
                if (i == 2 && curVer > 79 && curVer < 100) {
                    curVer = 0;
                }
            }
            numOfVer = numOfVer * 100 + curVer;
        }
        return numOfVer;                            // 1.2.9 -> 10209
    }
}
