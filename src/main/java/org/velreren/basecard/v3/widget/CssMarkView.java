package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A corner mark drawn from its style set, like a meta; the card view pool keeps them ready. */
public class CssMarkView extends MetaView {

    public CssMarkView(Context context) {
        super(context);
    }

    public CssMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
