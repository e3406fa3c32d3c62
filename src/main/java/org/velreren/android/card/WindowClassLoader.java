package org.velreren.android.card;

import android.content.Context;
import android.view.View;

import org.velreren.basecore.card.event.CardEventData;
import org.velreren.basecore.card.event.ICardListener;
import org.velreren.video.page.v3.page.category.CategoryJumpType;

/**
 * Opens the page of a clicked card item's event: as a second card page when the event says so,
 * else the page at its url itself. False when the item has no event to open.
 */
public class WindowClassLoader implements ICardListener {
    final Context context;

    public WindowClassLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean onClick(View view, CardEventData data) {
        if (data == null || data.item == null || data.item.event == null || data.item.event.data == null) {
            return false;
        }
        if (CategoryJumpType.isSecondaryJump(data.item)) {
            CategoryJumper.secondaryJump(context, data.item.event);
        } else {
            CategoryJumper.directJump(context, data.item.event);
        }
        return true;
    }
}
