package com.norvabex.player.nativemediaplayer;

import com.norvabex.player.mctoplayer.PumaPlayer;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for the native player core's device probe (Puma's CpuInfos), which is not rebuilt: it
 * reads what the JVM and /proc/cpuinfo tell, and names the stand-in player's version.
 */
public class CpuInfos {
    public static int GetCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The "Hardware" line of /proc/cpuinfo, or "" where there is none. */
    public static String GetPlatform() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // no cpuinfo to read
        }
        return "";
    }

    public static String GetMctoPlayerVersion() {
        return PumaPlayer.VERSION;
    }
}
