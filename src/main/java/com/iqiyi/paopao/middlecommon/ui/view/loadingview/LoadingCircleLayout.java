/*
 * Wraps a CircleLoadingView and a text label, both found by id in onFinishInflate. Whenever
 * setVisibility is called or the layout is attached, it passes its own visibility to the loading
 * view and turns static play and auto animation back on. setContentTopMargin centers the children
 * horizontally and gives both the same top margin.
 */
package com.iqiyi.paopao.middlecommon.ui.view.loadingview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;

import org.velreren.basecore.widget.CircleLoadingView;

public class LoadingCircleLayout extends LinearLayout{

    CircleLoadingView loadingView;
    TextView textView;
    public LoadingCircleLayout(Context context) {
        super(context);
    }

    public LoadingCircleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingCircleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisible(getVisibility());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        loadingView = (CircleLoadingView)findViewById(R.id.pp_loading_view);
        textView = (TextView)findViewById(R.id.pp_textView1);
    }

    /**
     * Writes into the children's existing layout params, so it needs both views already found by
     * onFinishInflate.
     */
    public void setContentTopMargin(int margin) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lpc = (LayoutParams) textView.getLayoutParams();
        lpc.topMargin = margin;
        lpc.gravity = -1;

        LayoutParams lpl = (LayoutParams) loadingView.getLayoutParams();
        lpl.topMargin = margin;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        setVisible(visibility);
    }

    void setVisible(int visibility){
        // Null until onFinishInflate, so visibility set before inflation is skipped here and
        // reapplied on attach.
        if(loadingView != null){
            loadingView.setVisibility(visibility);
            loadingView.setStaticPlay(true);
            loadingView.setAutoAnimation(true);
        }
    }
}
