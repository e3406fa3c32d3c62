/*
 * A button variant of the combined icon-and-text view that always centers its children and reports
 * itself as a button view type.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class CombinedButtonView extends CombinedTextView {

    public CombinedButtonView(Context context) {
        super(context);
    }

    public CombinedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the configured meta gravity, so the meta_gravity attribute and setMetaGravity have
     * no visible effect on this class.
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
