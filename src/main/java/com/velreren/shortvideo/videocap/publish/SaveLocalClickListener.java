/*
 * Toggles the save-to-local option. Each tap flips activity.saveToLocal, stores the new value in
 * shared preferences under SVSaveToLocal, updates the label color and icon to match, and sends a
 * download or cancel_download pingback. As with the other publish listeners, the body runs inside
 * PingbackAspect's around advice and ends with afterExecution.
 */
package com.velreren.shortvideo.videocap.publish;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.R;

import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.utils.SharedPreferencesFactory;

class SaveLocalClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    SVPublishActivity activity;

    SaveLocalClickListener(SVPublishActivity svPublishActivity) {
        this.activity = svPublishActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SVPublishActivity.java", SaveLocalClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.SVPublishActivity$34", "android.view.View", "view", "", "void"), 573);
    }

    static void onClickBody(SaveLocalClickListener listener, View view, JoinPoint joinPoint) {
        try {
            listener.activity.saveToLocal = !listener.activity.saveToLocal;
            // Saved before the UI changes, so the stored value already matches the flag if a later
            // step throws.
            SharedPreferencesFactory.set(listener.activity, "SVSaveToLocal", listener.activity.saveToLocal);
            String rseat;
            // Example: with saveToLocal false, a tap sets it true, stores true, shows button_red
            // with the selected icon and sends download; the next tap reverses all of this and
            // sends cancel_download.
            if (listener.activity.saveToLocal) {
                listener.activity.saveLocalText.setTextColor(listener.activity.getResources().getColor(R.color.button_red));
                listener.activity.saveLocalIcon.setImageResource(R.drawable.ic_publish_selected);
                rseat = "download";
                SVPublishActivity publishActivity = listener.activity;
                String pingbackType = "20";
                String rpage = "smallvideo_camera_publish";
                String extra = "";
                PingbackSender.send(publishActivity, pingbackType, rpage, rseat, extra);
                // Returns early to skip the unselected branch; the finally block still runs
                // afterExecution.
                return;
            }
            // Reached only when the flag is now false.
            listener.activity.saveLocalText.setTextColor(listener.activity.getResources().getColor(R.color.colorText6));
            listener.activity.saveLocalIcon.setImageResource(R.drawable.ic_publish_unselected);
            rseat = "cancel_download";
            PingbackSender.send(listener.activity, "20", "smallvideo_camera_publish", rseat, "");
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
        aspect.aroundExecution(new ToggleSaveLocalClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
