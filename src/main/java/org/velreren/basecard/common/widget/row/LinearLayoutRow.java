package org.velreren.basecard.common.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.velreren.basecard.common.pool.ItemFactory;

/** A row of a card laid out as a LinearLayout; the card view pool keeps them ready. */
public class LinearLayoutRow extends LinearLayout implements ItemFactory<View> {

    public LinearLayoutRow(Context context) {
        super(context);
    }

    public LinearLayoutRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
