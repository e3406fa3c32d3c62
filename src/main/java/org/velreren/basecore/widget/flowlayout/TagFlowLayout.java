package org.velreren.basecore.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.iqiyi.creation.adapter.ListBaseAdapter;
import com.iqiyi.creation.ui.AutoFlowLayout;

/**
 * Tags wrapping into rows; any number of them may be selected at once, a tap toggles one. An
 * adapter that listens for taps ({@link AutoFlowLayout.OnItemClickListener}) is told of each.
 */
public class TagFlowLayout extends AutoFlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMultiChecked(true);
    }

    @Override
    public void setAdapter(ListBaseAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(adapter instanceof OnItemClickListener ? (OnItemClickListener) adapter : null);
    }
}
