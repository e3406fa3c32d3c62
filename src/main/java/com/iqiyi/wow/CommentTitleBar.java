/*
 * A title bar whose back button finishes the hosting Activity and whose like, collect and share
 * buttons report an action code to callback. Clicks pass from onClick through
 * ClickAspect.aroundClick, which receives a closure that calls handleClick. Each constructor
 * inflates the layout into this view and wires all four buttons.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.comment.R;
import com.iqiyi.comment.util.FaceCommCallBack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommentTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * These codes are passed to callback, each as the single element of an Integer array.
     */
    public static final int ACTION_LIKE = 0x02;
    public static final int ACTION_COLLECT = 0x03;
    public static final int ACTION_SHARE = 0x04;
    ImageView backButton;
    ImageView likeButton;
    ImageView collectButton;
    ImageView shareButton;

    FaceCommCallBack<Integer> callback;

    public CommentTitleBar(Context context) {
        super(context);
        initViews();
    }

    public CommentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.comment_title_bar, this);
        backButton = findViewById(R.id.comment_back);
        likeButton = findViewById(R.id.comment_like);
        collectButton = findViewById(R.id.comment_collect);
        shareButton = findViewById(R.id.comment_share);

        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    // 点击逻辑在 handleClick 中，由切面包裹执行
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        // The state order (bar, view, join point) must match the indexes that
        // CommentTitleBarClickClosure.run reads.
        aspect.aroundClick(new CommentTitleBarClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CommentTitleBar titleBar, View v, JoinPoint joinPoint) {
        try {
            if (v.getId() == R.id.comment_back) {
                // Only a context that is itself an Activity is finished; with a wrapped context,
                // back does nothing.
                if (titleBar.getContext() instanceof Activity) {
                    ((Activity) titleBar.getContext()).finish();
                }
            } else {
                int action;
                if (v.getId() == R.id.comment_like) {
                    action = ACTION_LIKE;
                } else if (v.getId() == R.id.comment_collect) {
                    action = ACTION_COLLECT;
                } else if (v.getId() == R.id.comment_share) {
                    action = ACTION_SHARE;
                } else return;
                titleBar.dispatchAction(action);
            }
        } finally {
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    /**
     * With no callback set, the action is dropped silently.
     */
    public void dispatchAction(Integer action) {
        if (callback != null) {
            callback.callBack(new Integer[]{action});
        }
    }

    /**
     * Declared before the static block below, so its null initializer runs first and the join
     * point set by initJoinPoints is kept.
     */
    private static  JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommentTitleBar.java", CommentTitleBar.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.fragment.CommentTitleBar", "android.view.View", "v", "", "void"), 55);
    }

}
