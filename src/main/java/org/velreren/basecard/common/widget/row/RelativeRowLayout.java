package org.velreren.basecard.common.widget.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.velreren.basecard.common.pool.ItemFactory;

/** A row of a card laid out as a RelativeLayout; the card view pool keeps them ready. */
public class RelativeRowLayout extends RelativeLayout implements ItemFactory<View> {

    public RelativeRowLayout(Context context) {
        super(context);
    }

    public RelativeRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
