/*
 * Reports a tap on the destructive action-sheet item back to React Native as a map of its title
 * and index, with PingbackAspect wrapped around the work. onClick packs the listener, the view and
 * a join point into a ClickClosure and passes it to aroundClick. The closure's run calls
 * onClick_aroundBody0, which builds the map, invokes the success callback and then calls
 * afterClick. The join-point static part is created once when the class loads and is shared by all
 * instances.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class DestructiveClickListener implements View.OnClickListener {
    static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * The title is kept as a plain string, not looked up in a list, and index is the position
     * showActionSheet gives it after the last ordinary option.
     */
    String destructiveTitle;
    int index;
    Callback successCallback;

    DestructiveClickListener(String destructiveTitle, int index, Callback success) {
        this.destructiveTitle = destructiveTitle;
        this.index = index;
        successCallback = success;
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reached only from ClickClosure.run, so the callback fires only if aroundClick goes on
     * through the closure.
     */
    static void onClick_aroundBody0(DestructiveClickListener this$0, View v, JoinPoint joinPoint) {
        try {
            WritableMap event = Arguments.createMap();
            event.putString("title", this$0.destructiveTitle);
            event.putInt("index", this$0.index);
            this$0.successCallback.invoke(event);
        } finally {
            // Runs in finally so afterClick happens even when the callback throws.
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PGCReactDialogModule.java", DestructiveClickListener.class);
        // Built once in the static initializer, before the first click needs it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.reactnative.reflectmodule.PGCReactDialogModule$2", "android.view.View", "v", "", "void"), 64);
    }

    public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            DestructiveClickListener.onClick_aroundBody0((DestructiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
