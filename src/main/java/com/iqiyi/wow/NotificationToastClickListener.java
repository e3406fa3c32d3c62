/*
 * Click listener for the toast banner that routes each click through ViewClickAspect. onClick
 * builds an AspectJ join point and hands a ToastClickAction closure to aroundClick. The closure
 * calls onClickBody, which opens the message's activity and fades the toast. The join point is
 * then reported to the aspect's onClick.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.cpush.fgpush.msg.PushMessage;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NotificationToastClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every listener; each join point made in
     * onClick refers to it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final NotificationToast toast;
    final Context context;
    final PushMessage message;

    static {
        initStaticParts();
    }

    NotificationToastClickListener(NotificationToast toast,Context context, PushMessage message){
        this.toast = toast;
        this.context = context;
        this.message = message;
    }

    private static void initStaticParts(){
        // Describes the clicked method's signature for the join points made in onClick.
        Factory factory = new Factory("NotificationToast.java", NotificationToastClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.cpush.fgpush.ui.NotificationToast$3", "android.view.View", "v", "",
                        "void"), 211);
    }

    /**
     * The context is the application context that show passes in, so FLAG_ACTIVITY_NEW_TASK is
     * needed to start an activity from it. The finally block reports the click to the aspect even
     * when starting the activity throws.
     */
    static final void onClickBody(NotificationToastClickListener associate, View v, final JoinPoint jp){
        try{
            Intent intent = ReceiveMessageHandler.createIntent(associate.context, associate.message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            associate.context.startActivity(intent);
            associate.toast.dismissAnimated(associate.context);
        }finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    // The click is routed through the click aspect, which then runs onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        // The order this, view, jp must match the indices ToastClickAction.run reads.
        Object[] state = {this, view, jp};
        aspect.aroundClick(new ToastClickAction(state).linkClosureAndJoinPoint(69648));
    }

}
