/*
 * Builds a card's rows from its model. bind clears the layout, adds the card's name as a title
 * line when it has one, then adds one text line per item; a tap on an item line hands the item and
 * its card to the listener.
 */
package org.velreren.basecore.card.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.event.CardEventData;
import org.velreren.basecore.card.event.ICardListener;
import org.velreren.basecore.card.model.item.CardItem;

/** A card's row: its title (when it has one) over one line per item; a tap on an item goes to the listener. */
public class CardLayout extends LinearLayout {

    public CardLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bind(final CardModelHolder holder, final ICardListener listener) {
        // Clearing first lets a recycled layout be bound to another card without keeping its old
        // lines.
        removeAllViews();
        if (holder.card.name != null) {
            addLine(holder.card.name);
        }
        for (final CardItem item : holder.card.items) {
            addLine(item.name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener leaves taps without effect.
                    if (listener != null) {
                        listener.onClick(v, new CardEventData(holder, item));
                    }
                }
            });
        }
    }

    TextView addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        // Padding is in pixels.
        line.setPadding(24, 16, 24, 16);
        addView(line);
        return line;
    }
}
