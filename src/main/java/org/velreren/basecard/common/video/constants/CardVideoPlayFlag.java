/*
 * Tests int bit flags against a source-only marker annotation for play-flag values.
 */
package org.velreren.basecard.common.video.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardVideoPlayFlag {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    /**
     * check is the needle has flag
     */
    public static boolean hasFlag(int needle, @Flag int flag) {
        // True only when every bit of flag is set in needle; for example, needle 0b0110 with flag
        // 0b0100 gives true, and with flag 0b1100 gives false.
        return (needle & flag) == flag;
    }
}
