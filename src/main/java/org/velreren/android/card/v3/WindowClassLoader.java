package org.velreren.android.card.v3;

/** Statistics of the card pages' plays. */
public class WindowClassLoader {

    /** The statistics string of a play: its extras (fromtype, fromsubtype, ...) joined by ",", "" for a null one. */
    public static String buildStatistics(Object[] extras) {
        StringBuilder statistics = new StringBuilder();
        if (extras != null) {
            for (int i = 0; i < extras.length; i++) {
                if (i > 0) {
                    statistics.append(',');
                }
                statistics.append(extras[i] == null ? "" : extras[i]);
            }
        }
        return statistics.toString();
    }
}
