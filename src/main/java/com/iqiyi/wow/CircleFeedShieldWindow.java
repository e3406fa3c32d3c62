/*
 * Confirms blocking the author of one feed. Cancel only closes the dialog. Confirm blocks the
 * feed's uploader through ShieldHelper, posts a FeedbackShieldUserEvent and shows a toast. Clicks
 * pass from onClick through ClickAspect.aroundClick, which gets a closure that calls handleClick.
 * feedInfo must be set with setFeedInfo before confirm is tapped, because it is read only then.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.comment.R;
import com.iqiyi.libraries.utils.SizeUtils;

import org.teldetix.android.widgets.TextToast;

import venus.FeedsInfo;
import venus.WeMediaEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CircleFeedShieldWindow extends DialogFragment implements View.OnClickListener {

    /**
     * Its null initializer comes before the static block, so the value that initJoinPoints assigns
     * is kept.
     */
    private static  JoinPoint.StaticPart joinPointField = null;

    TextView cancelButton;
    TextView sureButton;
    FeedsInfo feedInfo;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CircleFeedShieldWindow.java", CircleFeedShieldWindow.class);
        joinPointField = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.fragment.CircleFeedShieldWindow", "android.view.View", "view", "", "void"), 88);
    }

    public void setFeedInfo(FeedsInfo info) {
        this.feedInfo = info;
    }

    // 点击逻辑在 handleClick 中，由切面包裹执行
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointField, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        // The state order (window, view, join point) must match the indexes that
        // CircleFeedShieldClickClosure.run reads.
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new CircleFeedShieldClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CircleFeedShieldWindow window, View v, JoinPoint joinPoint) {
        try {
            // Cancel falls through to the dismiss below. An unknown id returns early without
            // dismissing, though finally still calls afterClick.
            if (v.getId() == R.id.shield_cancel) {
                // 取消时只关闭弹窗
            } else if (v.getId() == R.id.shield_sure) {
                // newsId and the uploader both come from the same feedInfo. The id is only used as
                // shieldUser's second argument.
                long newsId = FeedInfoUtils.getNewsId(window.feedInfo);
                WeMediaEntity weMedia = FeedInfoUtils.getWeMedia(window.feedInfo);
                // Without a WeMediaEntity no user is blocked, yet a FeedbackShieldUserEvent
                // carrying zero is still posted. The feed lists and the feedback popup listen to it.
                if (weMedia != null) {
                    ShieldHelper.shieldUser(weMedia.uploaderId, newsId);
                    EventBusHelper.post(new FeedbackShieldUserEvent(weMedia.uploaderId));
                } else {
                    EventBusHelper.post(new FeedbackShieldUserEvent(0L));
                }
                TextToast.showShortToast(window.getActivity(), "屏蔽成功");
            } else {
                return;
            }
            window.dismissAllowingStateLoss();
        } finally {
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because the style must be in place before DialogFragment builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.slide_out_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_shaield_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is centered, 251 dp wide and closes on an outside tap.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = SizeUtils.dp2px(251);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.shield_cancel);
        sureButton = view.findViewById(R.id.shield_sure);
        // Both buttons share this fragment as their listener, and handleClick tells them apart by
        // id.
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }
}
