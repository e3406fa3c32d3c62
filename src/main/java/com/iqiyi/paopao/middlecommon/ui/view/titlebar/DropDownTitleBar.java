/*
 * A title bar variant whose layout adds a drop-down text and arrow, which are exposed through
 * getters once the base initViews has run.
 */
package com.iqiyi.paopao.middlecommon.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;

public class DropDownTitleBar extends CommonTitleBar {
    /**
     * These fields have no initializers because they are assigned inside the super constructor's
     * initViews call. An initializer would reset them to null afterwards.
     */
    TextView text;
    ImageView arrow;

    public DropDownTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pp_title_bar_drop_down;
    }

    @Override
    public void initViews() {
        super.initViews();
        text = (TextView)findViewById(R.id.drop_down_text);
        arrow = (ImageView)findViewById(R.id.drop_down_arrow);
    }

    public ImageView getImageView() {
        return arrow;
    }

    public TextView getText() {
        return text;
    }
}
