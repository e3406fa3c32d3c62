package org.velreren.basecore.card.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The row inside SimpleTabIndicator's scroll view that holds its tabs. */
public class TabContainer extends LinearLayout {
    public TabContainer(Context context) {
        super(context);
    }
}
