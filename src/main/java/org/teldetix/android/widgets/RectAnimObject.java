package org.teldetix.android.widgets;

import android.graphics.Rect;
import android.view.View;

/** Target of a "rect" ObjectAnimator: scales and moves a view laid out at startRect so that it covers the given rect. */
public class RectAnimObject {
    View view;
    Rect startRect;

    public RectAnimObject(View view, Rect startRect) {
        this.view = view;
        this.startRect = new Rect(startRect);
    }

    public void setRect(Rect rect) {
        if (view == null || startRect.width() == 0 || startRect.height() == 0) {
            return;
        }
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX((float) rect.width() / startRect.width());
        view.setScaleY((float) rect.height() / startRect.height());
        view.setTranslationX(rect.left - startRect.left);
        view.setTranslationY(rect.top - startRect.top);
    }
}
