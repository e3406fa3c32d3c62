package com.iqiyi.wow;

/**
 * Debug switches of the player, read from the default preferences at start.
 */
public class PlayerDebugConfig {
    /** Whether the screen shows which player core (puma or system) plays. */
    public static boolean showPlayerType;
}
