package org.velreren.basecard.common.widget.textview;

import android.view.View;

/** A clickable span that decides itself whether a click on it is used up. */
public interface LoginResultHolder {

    /** False lets the click go on to the text view itself. */
    boolean onSpanClick(View widget);
}
