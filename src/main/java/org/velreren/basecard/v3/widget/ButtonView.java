/*
 * A MetaView that always centres its content through applyGravity and reports ViewType.BUTTON_VIEW
 * as its type, so shared meta-view code can treat it as a button.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import org.velreren.basecard.common.widget.textview.ViewType;

public class ButtonView extends MetaView {

    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores any other gravity setting and forces Gravity.CENTER.
     */
    @Override
    public void applyGravity() {
        setGravity(Gravity.CENTER);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.BUTTON_VIEW;
    }
}
