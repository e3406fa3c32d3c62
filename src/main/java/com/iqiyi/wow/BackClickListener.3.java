package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.passportsdkagent.client.PassportUtil;

/**
 * Back button of the draft list. The click passes through the debounced ViewClickAspect and then
 * reaches handleBackClick through BackClickAction.
 */
class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart = null;

    final UserVideoDraftListFragment owner;

    static {
        initStaticParts();
    }

    BackClickListener(UserVideoDraftListFragment owner) {
        this.owner = owner;
    }

    private static void initStaticParts() {
        JoinPointFactory factory = new JoinPointFactory("UserVideoDraftListFragment.java", BackClickListener.class);
        clickStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.UserVideoDraftListFragment$1",
                        "android.view.View", "v", "", "void"), 69);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        BackClickAction action = new BackClickAction(new Object[]{this, view, joinPoint});
        aspect.aroundDebouncedOnClick(action.linkClosureAndJoinPoint(69648));
    }

    static final void handleBackClick(BackClickListener thisObject, View view, JoinPoint joinPoint) {
        try {
            // The pingback is sent before finishing. getActivity may be null after detach, and
            // then finish is skipped.
            PingbackHelper.sendContextEvent(thisObject.owner.getActivity(), PassportUtil.getUserId(), "", "", "");
            if (thisObject.owner.getActivity() != null) {
                thisObject.owner.getActivity().finish();
            }
        } finally {
            // Always reports the click end to the aspect, even if the pingback throws.
            ViewClickAspect.getInstance().afterClick(joinPoint);
        }
    }

}
