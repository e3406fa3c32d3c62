package org.velreren.basecard.v3.widget;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;

class UserInterestTagFlowLayout$2 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;
    UserInterestTagFlowLayout layout;

    UserInterestTagFlowLayout$2(UserInterestTagFlowLayout uitfl) {
        this.layout = uitfl;
    }

    /**
     * Acts only once a tag adapter is bound. It marks the choice in preferences and fills the
     * static encodedTags before the listener reads it, then shows a tip toast.
     */
    static void handleClick(UserInterestTagFlowLayout$2 clickListener, View v, JoinPoint pjp) {
        try {
            clickListener.layout.onViewClicked(clickListener.layout.submitButton);
            if (clickListener.layout.tagAdapter != null) {
                SharedPreferencesFactory.set(clickListener.layout.getContext(), "view_point_tag_card_choose", 1);
                clickListener.layout.encodeSelectedTags(clickListener.layout.tagAdapter.getSelectedItems());
                if (clickListener.layout.listener != null) {
                    clickListener.layout.listener.onSubmitted(true, clickListener.layout.submitButton, UserInterestTagFlowLayout.encodedTags);
                }
                ToastUtils.makeTipToast(clickListener.layout.getContext(), "兴趣已收到,往下翻翻看", 1, 17).show();
            }
        } finally {
            // Runs afterClick even when encoding, the listener or the toast throws.
            PingbackAspect.aspectOf().afterClick(pjp);
        }
    }

    static {
        Factory itjp = new Factory("UserInterestTagFlowLayout.java", UserInterestTagFlowLayout$2.class);
        joinPoint = itjp.makeSJP("method-execution", itjp.makeMethodSig("1", "onClick", "org.velreren.basecard.v3.widget.UserInterestTagFlowLayout$2", "android.view.View", "v", "", "void"), 132);
    }

    @Override
    public void onClick(View v) {
        // Same pingback wrapping as the close handler, but through a SubmitAspectClosure.
        JoinPoint pjp = Factory.makeJP(joinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        aspect.aroundClick(new SubmitAspectClosure(new Object[]{this, v, pjp}).linkClosureAndJoinPoint(69648));
    }
}
