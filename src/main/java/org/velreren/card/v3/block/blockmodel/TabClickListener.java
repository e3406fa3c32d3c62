/*
 * Click listener for tabs bound by Block57Model. Each click is wrapped by the pingback aspect,
 * which gets a closure over the listener, view and join point and reaches onClickBody through it.
 * onClickBody fires the click event of the Meta stored as the tab's tag, with the model's block as
 * data, then reports the end of the click to the aspect.
 */
package org.velreren.card.v3.block.blockmodel;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecard.v3.click.ClickHandler;
import org.velreren.basecard.v3.click.ClickParams;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.viewholder.BlockHolder;

class TabClickListener implements View.OnClickListener {

    Block57Model model;
    BlockHolder holder;
    Block57Model.TabViewHolder tabHolder;

    static {
        // Runs before the later static field declaration, which has no initializer, so the value
        // set here is kept.
        initStaticPart();
    }

    TabClickListener(Block57Model model, BlockHolder holder, Block57Model.TabViewHolder tabViewHolder) {
        this.model = model;
        this.holder = holder;
        this.tabHolder = tabViewHolder;
    }

    // The pingback aspect wraps the click; its closure runs onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * afterClick runs in finally, so it follows every click, even when the tag is not a Meta or
     * the handler throws.
     */
    static void onClickBody(TabClickListener listener, View v, JoinPoint joinPoint) {
        try {
            if (v.getTag() instanceof Meta) {
                ClickParams p = new ClickParams<>();
                p.setData(listener.model.getBlock());
                p.setEvent(((Meta) v.getTag()).getClickEvent());
                ClickHandler.handleClick(v, listener.holder, listener.tabHolder.getAdapter(), p, "click_event");
            }
        } finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }

    static JoinPoint.StaticPart clickStaticPart;

    private static void initStaticPart() {
        Factory factory = new Factory("Block57Model.java", TabClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.card.v3.block.blockmodel.Block57Model$1", "android.view.View", "v", "", "void"), 220);
    }
}
