package org.velreren.video.page.v3.page.category;

import org.velreren.basecore.card.model.unit.CardItem;

/**
 * How a channel item opens, by its event's sub type: its own page at the event's url (direct), a
 * second card page of that url (secondary), or otherwise the category page.
 */
public class CategoryJumpType {
    static final int DIRECT = 1;
    static final int SECONDARY = 2;

    public static boolean isDirectJump(CardItem item) {
        return item.event != null && item.event.sub_type == DIRECT;
    }

    public static boolean isSecondaryJump(CardItem item) {
        return item.event != null && item.event.sub_type == SECONDARY;
    }
}
