/*
 * Shows one community circle in a RecyclerView row. The constructor looks up the cover, name,
 * description and detail button and rounds the cover's corners, and bindData fills them from a
 * CommunityEntity and attaches a fresh click listener. A tap on the detail button goes through
 * ClickAspect.aroundOnClick, which runs CircleItemClickClosure, which calls performClick to open
 * the circle page and send a click pingback; afterOnClick then closes the join point. The
 * community field that bindData sets is read both by the click path and by the exposure callback
 * that sends a show pingback.
 */
package com.iqiyi.wow;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;

import java.util.HashMap;
import java.util.Map;

import venus.CommunityEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CircleItemViewHolder extends RecyclerView.ViewHolder implements ItemExposureTracker.ExposureListener {
    public static final int ITEM_LAYOUT = R.layout.vc_item_circle;
    SimpleDraweeView cover;
    ImageView goToDetailButton;
    TextView name;
    TextView desc;
    /**
     * This is the last entity bound. It stays null until bindData gets a non-null entity, and
     * onPBTBlock and the click listener both read it.
     */
    CommunityEntity community;

    public CircleItemViewHolder(View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.vc_item_circle_cover);
        name = itemView.findViewById(R.id.vc_item_circle_name);
        desc = itemView.findViewById(R.id.vc_item_circle_desc);
        goToDetailButton = itemView.findViewById(R.id.vc_item_circle_go_to_detail_btn);

        // 5 dp is converted to pixels, so the corner radius scales with screen density.
        DraweeStyleUtil.setCornerRadius(cover, SizeUtils.dp2px(5.0F));
    }

    void bindData(@Nullable CommunityEntity communityEntity, int pos, String rpage, String block) {
        // A null entity leaves the views and the community field as they were.
        if (communityEntity == null) {
            return;
        }
        community = communityEntity;
        cover.setImageURI(communityEntity.headImageUrl);
        name.setText(communityEntity.title);
        desc.setText(communityEntity.desc);
        // A new listener is made on each bind, so it captures this entity and the current rpage
        // and block names.
        goToDetailButton.setOnClickListener(new CircleItemClickListener(this, communityEntity, rpage, block));
    }

    public void onCircleSelected(String circleId) {

    }

    @Override
    public void onPBTBlock(String pbTimeStamp, int vType, String rSeat, String rPage, String rBlock) {
        // Show pingbacks go only for the select_circle block. When nothing has been bound, the
        // circle id is sent as an empty string.
        if ("select_circle".equals(rBlock))
            PingbackSender.sendShowPingback(rPage, rBlock, rSeat, community == null ? "" : String.valueOf(community.communityId), null);
    }

    static class CircleItemClickListener implements View.OnClickListener {

        /**
         * The holder gives the community at click time, while the community field keeps the entity
         * captured at bind time for the circleid parameter.
         */
        final CircleItemViewHolder holder;
        final CommunityEntity community;
        final String pageName;
        final String blockName;
        CircleItemClickListener(CircleItemViewHolder holder,CommunityEntity communityEntity, String pageName, String blockName) {
            this.holder = holder;
            this.community = communityEntity;
            this.pageName = pageName;
            this.blockName = blockName;
        }

        @Override
        public void onClick(View view) {
            // The click runs through the click aspect, which then calls performClick
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ClickAspect clickAspect = ClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            clickAspect.aroundOnClick(new CircleItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Navigation uses the holder's current community and the circleid parameter uses the
         * captured entity, and each is null-checked on its own. The finally block makes
         * afterOnClick run even if navigation or the pingback throws.
         */
        static final void performClick(CircleItemClickListener itemClickListener, View view, JoinPoint joinPoint) {
            try {
                if (itemClickListener.holder.community != null)
                    PageRouter.circlePage(itemClickListener.holder.community.communityId).navigation();

                Map<String, String> pingBackParams = new HashMap<>();
                pingBackParams.put("circleid", itemClickListener.community != null ? String.valueOf(itemClickListener.community.communityId) : "");

                PingbackSender.sendClickPingback(itemClickListener.pageName, "select_circle",
                        itemClickListener.blockName, "circle_detail", pingBackParams);
            } finally {
                ClickAspect.aspectOf().afterOnClick(joinPoint);
            }
        }

        /**
         * The onClick signature is built once in the static initializer, and every makeJP call in
         * onClick reuses it.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;

        private static void ajc$preClinit() {
            Factory factory = new Factory("CircleItemView.java", CircleItemClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleItemView$1", "android.view.View", "v", "", "void"), 58);
        }

        static {
            ajc$preClinit();
        }

    }

    /**
     * Lets the aspect go on with the click. run unpacks the {listener, view, joinPoint} array in
     * the order onClick packs it, and returns null because onClick returns nothing.
     */
    static class CircleItemClickClosure extends AroundClosure {


        public CircleItemClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            CircleItemClickListener.performClick((CircleItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
