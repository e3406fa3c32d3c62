package org.velreren.card.v3.event;

import org.velreren.basecard.v3.eventbus.ActionMessageEvent;
import org.velreren.card.v3.edit.EditModeHelper;

/**
 * A message to the tab block of an order page: show or hide the tabs' check mode, or lower the
 * current tab's count by the removed items.
 */
public class Block57Event extends ActionMessageEvent {
    int removedCount;

    public static boolean isEditMode() {
        return EditModeHelper.isEditMode();
    }

    public String getAction() {
        return action;
    }

    public int getRemovedCount() {
        return removedCount;
    }
}
