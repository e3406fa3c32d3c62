/*
 * Shows a small status overlay with a spinner, an icon and a text label, inflated into this
 * layout. Each constructor stores the context before calling initViews, because inflation reads
 * it. showProgress and showWarning then swap the spinner and the warning icon. showWarning also
 * hides the whole view two seconds later.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.shortvideo.R;

public class LiveDetectionLoadingView extends RelativeLayout {
    ProgressBar progressBar;
    TextView text;
    ImageView icon;
    RelativeLayout mongoliaLayerView;
    Context context;

    public LiveDetectionLoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LiveDetectionLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LiveDetectionLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with this view as the parent, so the layout's children attach here. It then caches
     * the child views that the show and text methods use.
     */
    void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.live_detection_loading_view, this);
        progressBar = (ProgressBar) view.findViewById(R.id.live_detection_progressBar);
        text = (TextView) view.findViewById(R.id.live_detection_tv);
        icon = (ImageView) view.findViewById(R.id.live_detection_iv);
        mongoliaLayerView = (RelativeLayout) view.findViewById(R.id.live_detection_mongolia_layer_view);
    }
    //显示加载中
    public void showProgress(){
        this.setVisibility(VISIBLE);
        icon.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);

    }

    public void showWarning(){
        this.setVisibility(VISIBLE);
        icon.setImageResource(R.drawable.dialog_warning);
        icon.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        final LiveDetectionLoadingView instance = this;
        // The no-argument Handler binds to the calling thread's Looper, so showWarning must be
        // called on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                instance.setVisibility(GONE);
            }
        }, 2000);
    }

    public  void setText(@StringRes int key){
        text.setText(key);
    }
    public  void setText(String key){
        text.setText(key);
    }
    /**
     * The width is in pixels and replaces only the width of the layout params that inflation has
     * already set on the label.
     */
    public void setTextWidth(int width){
        ViewGroup.LayoutParams layoutParams=text.getLayoutParams();
        layoutParams.width=width;
        text.setLayoutParams(layoutParams);

    }
}
