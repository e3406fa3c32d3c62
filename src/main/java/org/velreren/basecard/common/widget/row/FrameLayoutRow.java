package org.velreren.basecard.common.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.velreren.basecard.common.pool.ItemFactory;

/** A row of a card laid out as a FrameLayout; the card view pool keeps them ready. */
public class FrameLayoutRow extends FrameLayout implements ItemFactory<View> {

    public FrameLayoutRow(Context context) {
        super(context);
    }

    public FrameLayoutRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
