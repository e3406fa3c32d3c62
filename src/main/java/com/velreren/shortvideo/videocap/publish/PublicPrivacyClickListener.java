/*
 * Sets the video's privacy to public when the public option is tapped. The public label turns
 * button_red, the private label goes back to colorText6, and shortVideoInfo.privatePolicy becomes
 * the string form of PrivacyLevel.Public.value. PrivatePrivacyClickListener mirrors this, so after
 * a tap on either option only the chosen label is highlighted. The work runs inside
 * PingbackAspect's around advice and ends with afterExecution on its join point.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublicPrivacyClickListener implements View.OnClickListener {
    /**
     * Initialized once when the class loads, before any onClick can run.
     */
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    PublicPrivacyClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", PublicPrivacyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$30", "android.view.View", "view", "", "void"), 520);
    }

    static void onClickBody(PublicPrivacyClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.privacyPublicText.setTextColor(listener.activity.getResources().getColor(R.color.button_red));
            listener.activity.privacyPrivateText.setTextColor(listener.activity.getResources().getColor(R.color.colorText6));
            // Stored as a string, not as the enum; tapping again writes the same values, so
            // repeated clicks change nothing.
            listener.activity.shortVideoInfo.privatePolicy = String.valueOf(SVPublishActivity.PrivacyLevel.Public.value);
        } finally {
            PingbackAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        // The aspect's around advice runs onClickBody through the closure
        aspect.aroundExecution(new PublicPrivacyClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
