package org.velreren.basecard.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.pool.ItemFactory;

/** The image of a card's block; the card view pool keeps them ready. */
public class CardImageView extends BaseImageView implements ItemFactory<View> {

    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
