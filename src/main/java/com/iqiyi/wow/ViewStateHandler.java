/*
 * Click listener for the simple editor's send icon. The click passes through ViewClickAspect's
 * debounced wrapper, and handleClick calls the owner's sendComment, which checks the delegate,
 * emptiness and sendability itself.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

/**
 * Capture send button's click, then call send logic.
 */
class ViewStateHandler implements View.OnClickListener {

    private final static JoinPoint.StaticPart ajc$tjp_0;
    final CommentInputView owner;

    ViewStateHandler(CommentInputView inputView) {
        owner = inputView;
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] saObjsimpleOne = new Object[]{this, v, jp};
        aspect.aroundDebouncedOnClick(new ViewStateTask(saObjsimpleOne).linkClosureAndJoinPoint(69648));
    }

    final static void handleClick(ViewStateHandler th, View view, JoinPoint jp) {
        try {
            // No word-count check is done here. A disabled view receives no clicks, and
            // updateWordCount enables the icon only for 4 to 25 characters.
            th.owner.sendComment();
        } finally {
            // Runs even if sendComment throws, so the aspect always learns the click finished.
            ViewClickAspect.getInstance().onClickFinished(jp);
        }
    }

    static {
        Factory fact = new Factory("InputHelperView.java", ViewStateHandler.class);
        ajc$tjp_0 = fact.makeSJP("method-execution", fact.makeMethodSig("1", "onClick", "com.iqiyi.comment.ui.InputHelperView$10",
                                                                          "android.view.View", "v", "", "void"), 1184);
    }

}
