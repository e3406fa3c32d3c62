/*
 * Error page overlay with a loading animation, a tips text and an image, driven by the integer
 * state kept by BaseOverlay. State 0 shows only the animation, any other state shows the tips and
 * image, and states 1 and 2 also load the network error text and icon. Taps on the tips or image
 * reach onClick, which wraps the work in an ErrorClickClosure for ViewClickAspect's around advice.
 * dispatchClick then calls the retry listener in states 1 and 2 or the direct listener in state 3.
 * setState relies on bindViews having already set the view fields.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.core.component.R;

public class ErrorOverlay extends BaseOverlay implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    public View errorContent;
    public LottieAnimationView loadingView;
    public TextView tipsView;
    public ImageView directView;
    public interface RetryListener{
        void onErrorRetry();
    }
    public interface DirectListener{
        void onErrorDirect();
    }
    private RetryListener retryListener;
    private DirectListener directListener;

    static {
        initStaticPart();
    }

    public ErrorOverlay(Context context) {
        super(context, R.layout.error_page_layout);
    }

    /**
     * Any other view, or any state other than 1, 2 and 3, does nothing; the finally block reports
     * afterViewClick for every click, even when a listener throws.
     */
    static final void dispatchClick(ErrorOverlay overlay, View v, JoinPoint point) {
        try {
            int viewId = v.getId();
            if(viewId==R.id.error_direct||viewId==R.id.error_tips){
                if(overlay.state==2||overlay.state==1){
                    if(overlay.retryListener!=null){
                        overlay.retryListener.onErrorRetry();
                    }
                }else if(overlay.state==3){
                    if(overlay.directListener!=null){
                        overlay.directListener.onErrorDirect();
                    }
                }
            }
        } finally {
            ViewClickAspect.getInstance().afterViewClick(point);
        }
    }

    private static void initStaticPart() {
        // Builds the static join-point descriptor for onClick that onClick passes to
        // Factory.makeJP on each tap.
        Factory factory = new Factory("DefaultErrorOverlay.java", ErrorOverlay.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.ui.widget.DefaultErrorOverlay", "android.view.View", "v", "", "void"), 72);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        errorContent = rootView.findViewById(R.id.error_content);
        loadingView = (LottieAnimationView) rootView.findViewById(R.id.error_loading);
        tipsView = (TextView)rootView.findViewById(R.id.error_tips);
        directView = (ImageView)rootView.findViewById(R.id.error_direct);
        // Both views send taps to onClick, so either one can trigger a retry or the direct action,
        // depending on state.
        directView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if(state==0){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
            tipsView.setVisibility(View.GONE);
            directView.setVisibility(View.GONE);
        }else{
            loadingView.setVisibility(View.GONE);
            loadingView.cancelAnimation();
            tipsView.setVisibility(View.VISIBLE);
            directView.setVisibility(View.VISIBLE);
        }
        // Checked after the visibility switch, so states 1 and 2 also show the tips and image with
        // the network error content.
        if(state==2||state==1){
            if(tipsView!=null) {
                tipsView.setText(R.string.req_err_tips_netErr);
            }
            if(directView!=null){
                directView.setImageResource(R.drawable.ic_message_nonetwork);
            }
        }
    }

    public void setDirectListener(DirectListener directListener) {
        this.directListener = directListener;
    }

    /** Lays the overlay, hidden, in the page's own container (showError then shows it there). */
    public void attach(ViewGroup container) {
        // The parent check makes repeat calls add nothing, since addView throws for a view that
        // already has a parent.
        if (rootView.getParent() == null) {
            rootView.setVisibility(View.GONE);
            container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


    @Override
    public void onClick(View v) {
        // The closure state order overlay, view, join point must match the indexes
        // ErrorClickClosure.run reads.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect.getInstance().aroundViewClick(new ErrorClickClosure(new Object[]{this, v, point})
                .linkClosureAndJoinPoint(69648));
    }
}
