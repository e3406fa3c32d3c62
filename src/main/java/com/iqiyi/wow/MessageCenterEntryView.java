package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The message center's entry in the feed page's title area.
 */
public class MessageCenterEntryView extends FrameLayout {

    public MessageCenterEntryView(Context context) {
        super(context);
    }

    public MessageCenterEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
