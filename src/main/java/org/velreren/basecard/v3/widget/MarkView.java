package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.velreren.basecard.common.pool.ItemFactory;

/** The corner mark of a block's image (its text on its background); the card view pool keeps them ready. */
public class MarkView extends TextView implements ItemFactory<View> {

    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
