/*
 * A CombinedTextView that holds a Meta element. When the view runs inside an Activity, it gets its
 * icon and text child views from CardViewHelper; with any other Context it falls back to the
 * parent class's own creation.
 */
package org.velreren.basecard.v3.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.velreren.basecard.common.widget.AutoResizeImageView;
import org.velreren.basecard.common.widget.textview.CombinedTextView;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.utils.CardViewHelper;

public class MetaView extends CombinedTextView implements IMetaView {
    Meta data;

    public MetaView(Context context) {
        this(context, null);
    }

    public MetaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoResizeImageView createIconView(Context context) {
        // Checks the context passed in, whereas createTextView checks getContext().
        if (context instanceof Activity) {
            return CardViewHelper.getAutoResizeImageView((Activity) context);
        }
        return super.createIconView(context);
    }

    @Override
    public TextView createTextView() {
        if (getContext() instanceof Activity) {
            return CardViewHelper.getSpanClickableTextView((Activity) getContext());
        }
        return super.createTextView();
    }

    public Meta getData() {
        return data;
    }

    /**
     * Only stores the Meta; nothing is redrawn or rebound here.
     */
    @Override
    public void setData(Meta data) {
        this.data = data;
    }
}
