package org.velreren.basecard.common.widget.textview;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.basecard.common.view.CardItemView;

/** A card's text with an icon beside it (a meta or a button), made of a text view and an icon. */
public interface ICombinedTextView extends CardItemView {

    ViewGroup getView();

    TextView getTextView();

    ImageView getIconView();

    ImageView getFirstIcon();

    void hideIcon();

    void hideText();

    boolean isTextVisible();

    boolean isIconShown();

    /** Where the icon sits by the text: 0 left, 1 right, 2 above, 3 below. */
    void setIconOrientation(int orientation);
}
