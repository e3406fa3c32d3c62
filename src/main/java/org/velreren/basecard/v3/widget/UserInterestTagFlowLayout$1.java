package org.velreren.basecard.v3.widget;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Close-icon click handler. onClick hands itself, the view and the join point to
 * PingbackAspect.aroundClick via a ClickAspectClosure.
 */
class UserInterestTagFlowLayout$1 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;
    UserInterestTagFlowLayout layout;

    UserInterestTagFlowLayout$1(UserInterestTagFlowLayout uitfl) {
        this.layout = uitfl;

    }

    /**
     * Resets show counts first. Only when tags were bound does it record the close in preferences
     * and report an unsubmitted, empty selection. finally makes afterClick run even if the
     * listener throws.
     */
    static void handleClick(UserInterestTagFlowLayout$1 clickListener, View v, JoinPoint pjp) {
        try {
            clickListener.layout.onViewClicked(clickListener.layout.closeIcon);
            if (clickListener.layout.tagAdapter != null) {
                SharedPreferencesFactory.set(clickListener.layout.getContext(), "view_point_tag_card_close", 1);
                if (clickListener.layout.listener != null) {
                    clickListener.layout.listener.onSubmitted(false, clickListener.layout.closeIcon, "");
                }
            }
        } finally {
            PingbackAspect.aspectOf().afterClick(pjp);
        }
    }

    static {
        // Static description of the onClick join point, built once when the class loads.
        Factory itjp = new Factory("UserInterestTagFlowLayout.java", UserInterestTagFlowLayout$1.class);
        joinPoint = itjp.makeSJP("method-execution", itjp.makeMethodSig("1", "onClick", "org.velreren.basecard.v3.widget.UserInterestTagFlowLayout$1", "android.view.View", "v", "", "void"), 115);
    }

    @Override
    public void onClick(View v) {
        JoinPoint pjp = Factory.makeJP(joinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        aspect.aroundClick(new ClickAspectClosure(new Object[]{this, v, pjp}).linkClosureAndJoinPoint(69648));
    }
}
