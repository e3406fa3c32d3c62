package org.velreren.basecard.v3.utils;

import org.velreren.basecard.v3.event.AbsEventData;

/** Reads the parts of a click's event data. */
public class EventDataUtils {

    /** What was clicked (the block or element the event belongs to), or null. */
    public static Object getSource(AbsEventData eventData) {
        return eventData == null ? null : eventData.getData();
    }
}
