/*
 * Layout that finds a CircleLoadingView and a TextView by id once inflation ends, and keeps the
 * loading view's visibility in step with its own. Each setVisibility call and each attach to a
 * window passes the layout's visibility to the loading view and switches on its static play and
 * auto animation.
 */
package com.iqiyi.commlib.ui.view.loadingview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.mp.R;

import org.velreren.basecore.widget.CircleLoadingView;

public class LoadingCircleLayout extends LinearLayout {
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
        // Reapplies the current visibility on attach, because a setVisibility call made before
        // onFinishInflate found the loading view could not reach it.
        setVisible(getVisibility());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        loadingView = (CircleLoadingView) findViewById(R.id.pp_loading_view);
        textView = (TextView) findViewById(R.id.pp_textView1);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisible(visibility);
    }

    /**
     * Does nothing while loadingView is null, as before onFinishInflate; otherwise it copies any
     * visibility, GONE included, and turns animation back on at every call.
     */
    void setVisible(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
            loadingView.setStaticPlay(true);
            loadingView.setAutoAnimation(true);
        }
    }
}
