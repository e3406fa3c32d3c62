/*
 * Shows one user in a fans or following list and opens that user's profile when the row is
 * clicked. Row clicks go through ClickAspect: onClick builds a join point from the static part
 * prepared in the static initializer. It packs holder, view and join point into a
 * FollowingClickClosure and passes that to aroundClick. The closure runs onClickBody, which
 * navigates, sends a click pingback and then calls afterClick. bind stores the entity that the
 * click body reads and sets up the subscribe button from it.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.FollowingEntity;
import venus.WeMediaEntity;

public class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Shared by all instances; set once by the static initializer before any onClick can read it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    public SimpleDraweeView avatarView;

    ImageView levelIcon;

    public TextView nameView;

    public TextView descView;

    public SubscribeView subscribeView;

    FansListFragment presenter;

    FollowingEntity entity;

    static {
        initJoinPoints();
    }

    public FollowingViewHolder(FansListFragment presenter, View itemView) {
        super(itemView);
        this.presenter = presenter;
        // The whole row is the click target, so taps anywhere on it reach onClick.
        itemView.setOnClickListener(this);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.item_following_avatar);
        levelIcon = (ImageView) itemView.findViewById(R.id.item_following_level);
        nameView = (TextView) itemView.findViewById(R.id.item_following_name);
        descView = (TextView) itemView.findViewById(R.id.item_following_desc);
        subscribeView = (SubscribeView) itemView.findViewById(R.id.item_following_subscribe);
    }

    // Describes onClick so the click aspect can wrap it.
    private static void initJoinPoints() {
        Factory factory = new Factory("FollowingViewHolder.java", FollowingViewHolder.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.profile.view.FollowingViewHolder", "android.view.View", "v",
                "", "void"), 93);
    }

    /**
     * The pingback's rseat is "followers" in following mode and "fans" otherwise, and contid is
     * the uid as a string.
     */
    static final void onClickBody(FollowingViewHolder holder, View v, JoinPoint joinPoint) {
        try {
            // The uid is turned into a string by concatenation; the other three route arguments
            // are empty.
            PageRouter.userInfoPage(holder.entity.uid + "", "", "", "").navigation();
            new ClickPbParam(holder.nameView).setBlock(holder.presenter.getPageType()).setRseat(holder.presenter.isFollowingMode() ? "followers" : "fans").setContid(holder.entity.uid + "").send();
        } finally {
            // In a finally block, so afterClick still runs if navigation or the pingback throws.
            ClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    public void bind(FollowingEntity entity) {
        // Stored even when null, so a later click reads the entity of the row's current binding.
        this.entity = entity;
        if (entity == null) {
            return;
        }
        avatarView.setImageURI(entity.icon);
        // The level is mapped to a drawable resource id shown next to the name.
        int l = UserLevelManager.getGradeIcon(entity.userLevel);
        levelIcon.setImageResource(l);

        // When the level has a title, it is appended to the nickname as styled text; otherwise the
        // plain nickname is shown.
        if (UserLevelManager.isShowTitle(entity.userLevel)) {
            SpannableStringBuilder name = UserLevelManager.appendGradeTitle(entity.nickname, entity.userLevel + "");
            nameView.setText(name);
        } else {
            nameView.setText(entity.nickname);
        }

        descView.setText(entity.joinedCommunity);

        // The subscribe view works on a WeMediaEntity, so one is built from just four fields of
        // the following entity.
        WeMediaEntity weMediaEntity = new WeMediaEntity();
        weMediaEntity.followStatus = entity.followStatus;
        weMediaEntity.avatarImageUrl = entity.icon;
        weMediaEntity.brief = entity.joinedCommunity;
        weMediaEntity.uploaderId = entity.uid;
        // The button is visible only when CountUtils.isOtherUser accepts this uid, and is
        // otherwise removed from layout.
        subscribeView.setVisibility(CountUtils.isOtherUser(entity.uid + "")?View.VISIBLE:View.GONE);
        subscribeView.setWeMediaBeanAndUpdateView(weMediaEntity);
        subscribeView.setTaskId(700003);
        // Follow and unfollow pingbacks use the same block as row clicks and take contid from the
        // WeMediaEntity handed to the callback.
        subscribeView.setSubscribeViewClickListener(new SubscribeView.SubscribeViewClickListener() {
            @Override
            public void onFollow(WeMediaEntity entity) {
                new ClickPbParam(nameView).setBlock(presenter.getPageType()).setRseat("follow").setContid(entity.uploaderId + "").send();
            }

            @Override
            public void onUnfollow(WeMediaEntity entity) {
                new ClickPbParam(nameView).setBlock(presenter.getPageType()).setRseat("unfollow").setContid(entity.uploaderId + "").send();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // This holder is both the "this" and target of the join point, and the clicked view is its
        // single argument.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The row's click body runs only through the closure handed to aroundClick.
        aspect.aroundClick(new FollowingClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs onClickBody for the aspect, unpacking the state array as holder, clicked view and join
     * point, in that order.
     */
    static class FollowingClickClosure extends AroundClosure {
        public FollowingClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            // The casts rely on the order used in onClick: holder, view, join point.
            onClickBody((FollowingViewHolder) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

}
