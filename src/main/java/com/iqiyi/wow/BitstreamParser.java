package com.iqiyi.wow;

/**
 * Reads a bitstream level from a source's extend info: a level name such as "BS_500" or its number.
 */
public class BitstreamParser {
    /**
     * @throws NumberFormatException when the text is neither
     */
    public static int parse(String text) {
        String value = text.trim();
        for (BitstreamLevel level : BitstreamLevel.values()) {
            if (level.name().equalsIgnoreCase(value)) {
                return level.getValue();
            }
        }
        return Integer.parseInt(value);
    }
}
