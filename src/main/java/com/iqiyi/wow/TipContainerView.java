/*
 * Hosts a lazily created BarrageToggleView inside the inflated toggle container. getTipView builds
 * the view on first use and reuses it afterwards.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TipContainerView extends FrameLayout {


    @BindView(R.id.toggle_container)
    LinearLayout container;

    BarrageToggleView tipView;


    public TipContainerView(Context context) {
        super(context);
        initView(context);
    }

    public TipContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    private void initView(Context context) {
        // With a non-null root, the inflated layout is attached to this view, and the bind that
        // follows resolves container from it.
        LayoutInflater.from(context).inflate(R.layout.vow_tiptoggle_container_view, this);
        ButterKnife.bind(this);

    }


    /**
     * Only the first call creates and adds the view, so the container never receives two toggle
     * views from this method.
     */
    public BarrageToggleView getTipView(){
        if (tipView != null){
            return tipView;
        }
        tipView = new BarrageToggleView(getContext());
        // Added at full container width and at its own content height.
        container.addView(tipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return tipView;

    }



}
