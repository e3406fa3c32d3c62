/*
 * A click listener for the avatar in a message-list row that opens the sender's user page. onClick
 * builds a join point and packs {listener, view, join point} into a MessageListClickClosure for
 * ClickAspect.aroundClick. onClickBody navigates with the entity's user uid and the holder's
 * pingback names, then calls afterClick in a finally block.
 */
package com.iqiyi.wow;

import android.view.View;

import venus.msgcenter.MsgListItemEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageListItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MessageListViewHolder holder;
    /**
     * Captured when bind runs, so a click uses this entity's user even after the holder's data
     * changes.
     */
    final MsgListItemEntity entity;

    static {
        initStaticParts();
    }

    MessageListItemClickListener(MessageListViewHolder holder, MsgListItemEntity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    private static void initStaticParts() {
        Factory factory;
        clickStaticPart = (factory = new Factory("MessageListViewHolder.java", MessageListItemClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.iqiyi.message.ui.viewholder.MessageListViewHolder$1",
                                "android.view.View", "v", "", "void"), 117);
    }

    // 点击头像进入用户主页
    static final void onClickBody(MessageListItemClickListener listener, View v, JoinPoint joinPoint) {
        try {
            // user is non-null here because bind attaches this listener only when the entity has a
            // user.
            PageRouter.userInfoPage(listener.entity.user.uid, listener.holder.getRpageOfItem(),
                    listener.holder.getRseatName(), listener.holder.getBlockName()).navigation();
        } finally {
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        // Same order that MessageListClickClosure.run casts back.
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new MessageListClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
