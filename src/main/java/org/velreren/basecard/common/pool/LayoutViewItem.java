package org.velreren.basecard.common.pool;

import android.app.Activity;
import android.view.View;

/** Makes the views of one layout, inflated in an activity. */
public class LayoutViewItem implements ItemFactory<View> {

    final int layoutId;
    final Activity activity;

    public LayoutViewItem(int layoutId, Activity activity) {
        this.layoutId = layoutId;
        this.activity = activity;
    }

    @Override
    public View create() {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }
}
