/*
 * Fills the collapsible header of a profile page and animates it as the app bar scrolls. bindViews
 * must run first, because it binds every view field through ButterKnife and starts the scroll
 * stream. bindProfile then fills name, avatar, signature, counters, level and two follow buttons
 * from a ProfileEntity. Each app bar offset goes through one RxJava chain that clips the
 * background, moves and resizes the name, shrinks the avatar and fades in the toolbar follow
 * button. That chain reads profile, which bindProfile sets. Click handlers send a click report and
 * open the gallery, the level page or the fans and follow lists.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.ProfileEntity;
import venus.WeMediaEntity;
import venus.comment.TtImageInfo;

public class ProfileHeader {

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.rl_clipLayout)
    ClipRangeLayout clipLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_layout)
    CollapsingToolbarLayout collapsingLayout;
    @BindView(R.id.tv_subscribe_toolbar)
    SubscribeView subscribeToolbar;
    @BindView(R.id.iv_header_img)
    SimpleDraweeView avatar;
    @BindView(R.id.tv_subscribe)
    SubscribeView subscribe;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_description)
    TextView description;
    @BindView(R.id.tv_like_num)
    TextView likeNum;
    @BindView(R.id.tv_follow_num)
    TextView followNum;
    @BindView(R.id.tv_fans_num)
    TextView fansNum;
    @BindView(R.id.tv_name_target)
    TextView nameTarget;
    @BindView(R.id.iv_verify)
    ImageView verifyIcon;
    @BindString(R.string.profile_user_follows)
    String followLabel;
    @BindString(R.string.profile_user_fans)
    String fansLabel;
    @BindView(R.id.header_view_level)
    TextView levelView;
    @BindView(R.id.header_view_level_icon)
    ImageView levelIcon;

    String userId;
    ProfileEntity profile;
    Context context;
    private Disposable subscription;
    /**
     * 80 + 50 + 8 = 138 dp. This is the scroll distance at which the name animation is complete,
     * and it also anchors the verify icon's vertical offset.
     */
    private int collapseThreshold = SizeUtils.dp2px(80) + SizeUtils.dp2px(50) + SizeUtils.dp2px(8);
    private int startMargin = SizeUtils.dp2px(15);
    /**
     * -1 means not yet measured. The map step computes it on the first offset event, when the
     * layout has real heights.
     */
    private int scrollRange = -1;

    public void bindViews(View view) {
        this.context = view.getContext();
        ButterKnife.bind(this, view);
        // Alpha 0 keeps the toolbar button laid out but unseen until the scroll stream fades it
        // in.
        hideSubscribeToolbar();
        setupScrollEffects();
    }

    /**
     * profile must be non-null, since weMedia is read from it at once. profile.counter is also
     * read later without a check.
     */
    public void bindProfile(final String userId, final ProfileEntity profile) {
        this.userId = userId;
        this.profile = profile;
        final WeMediaEntity weMedia = profile.weMedia;

        // userId and profile are already stored, so the scroll stream and the click handlers can
        // use them even when nothing is filled.
        if (weMedia == null) {
            return;
        }
        // On the user's own profile, the account icon is preferred. Otherwise the profile's avatar
        // URL is used. If both are empty, the avatar keeps whatever it showed before.
        if (!profile.isGuest && !TextUtils.isEmpty(PassportUtil.getUserIcon())) {
            avatar.setImageURI(PassportUtil.getUserIcon());
        } else if (!TextUtils.isEmpty(weMedia.avatarImageUrl)) {
            avatar.setImageURI(weMedia.avatarImageUrl);
        }

        // name and nameTarget always get the same text: the profile nickname for a guest view, or
        // the account name otherwise, with the grade title added when isShowTitle allows it.
        if (UserLevelManager.isShowTitle(UserLevelManager.powerValue)) {
            name.setText(UserLevelManager.appendGradeTitle(profile.isGuest
                    ? weMedia.nickName : PassportUtil.getUserName(),weMedia.userLevel+""));
            nameTarget.setText(UserLevelManager.appendGradeTitle(profile.isGuest
                    ? weMedia.nickName : PassportUtil.getUserName(),weMedia.userLevel+""));
        } else {
            name.setText(profile.isGuest ? weMedia.nickName : PassportUtil.getUserName());
            nameTarget.setText(profile.isGuest ? weMedia.nickName : PassportUtil.getUserName());
        }

        if (weMedia.isVerify == 1) {
            // Y is 138 - 45 = 93 dp. X is the 15 dp margin plus the name's width at its current
            // text size plus 10 dp. The scroll stream later resizes and moves the name, but it
            // never moves this icon.
            verifyIcon.setTranslationY(collapseThreshold - SizeUtils.dp2px(45));
            verifyIcon.setTranslationX(startMargin + name.getPaint().measureText(name.getText().toString()) + SizeUtils.dp2px(10));
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            verifyIcon.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(weMedia.brief)) {
            description.setVisibility(View.VISIBLE);
            if (CountUtils.isOtherUser(userId)) {
                description.setText(weMedia.brief);
            } else {
                // Only null falls back to the profile brief, so an empty self intro shows as empty
                // text.
                description.setText(PassportUtil.getUserSelfIntro() == null ?
                        weMedia.brief : PassportUtil.getUserSelfIntro());
            }
        } else {
            if (CountUtils.isOtherUser(userId)) {
                description.setVisibility(View.GONE);
            } else {
                description.setVisibility(View.VISIBLE);
                // Your own profile with no signature shows a prompt instead of hiding the line;
                // other users' empty signatures are hidden.
                description.setText("填写个性签名，获取更多关注");
            }
        }

        subscribe.setWeMediaBeanAndUpdateView(weMedia);
        // The task ids, 700002 here and 700001 for the toolbar button, tell the two buttons apart.
        // Both buttons share one state listener and report under different block and rseat names.
        subscribe.setTaskId(700002);
        subscribe.setOnFollowStateChangeListener(followStateListener);
        subscribe.setSubscribeViewClickListener(new SubscribeView.SubscribeViewClickListener() {
            @Override public void onFollow(WeMediaEntity weMedia) {
                new ClickPbParam(subscribe).setBlock("follow_tab").setRseat("follow").send();
            }

            @Override public void onUnfollow(WeMediaEntity weMedia) {
                new ClickPbParam(subscribe).setBlock("follow_tab").setRseat("unfollow").send();
            }
        });

        subscribeToolbar.setWeMediaBeanAndUpdateView(weMedia);
        subscribeToolbar.setTaskId(700001);
        subscribeToolbar.setOnFollowStateChangeListener(followStateListener);
        subscribeToolbar.setSubscribeViewClickListener(
                new SubscribeView.SubscribeViewClickListener() {
                    @Override public void onFollow(WeMediaEntity weMedia) {
                        new ClickPbParam(subscribeToolbar).setBlock("corner_follow_tab")
                                .setRseat("corner_follow")
                                .send();
                    }

                    @Override public void onUnfollow(WeMediaEntity weMedia) {
                        new ClickPbParam(subscribeToolbar).setBlock("corner_follow_tab")
                                .setRseat("corner_unfollow")
                                .send();
                    }
                });

        // Both buttons follow the same flag. The scroll stream also skips the toolbar fade when it
        // is false, so a hidden button is not made visible again.
        if (weMedia.showFollowButton) {
            ViewUtil.setVisibility(subscribe, View.VISIBLE);
            ViewUtil.setVisibility(subscribeToolbar, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subscribe, View.GONE);
            ViewUtil.setVisibility(subscribeToolbar, View.GONE);
        }

        SpannableStringBuilder likesNumBuilder = new SpannableStringBuilder();
        // Each counter is built as a large white bold number followed by a plain label. For likes,
        // the label's resource gets "TA" when viewing someone else and "我" for yourself.
        appendStyledCount(likesNumBuilder, this.profile.counter.likeTotalCount);
        likesNumBuilder.append(context.getString(R.string.profile_user_likes,
                profile.isGuest ? "TA" : "我"));
        likeNum.setText(likesNumBuilder);

        SpannableStringBuilder followNumBuilder = new SpannableStringBuilder();
        appendStyledCount(followNumBuilder, this.profile.counter.followCount);
        followNumBuilder.append(followLabel);
        followNum.setText(followNumBuilder);

        SpannableStringBuilder fansNumBuilder = new SpannableStringBuilder();
        appendStyledCount(fansNumBuilder, this.profile.counter.fansCount);
        fansNumBuilder.append(fansLabel);
        fansNum.setText(fansNumBuilder);

        // Reset to hidden on every bind, so a rebind with level 0 hides a level shown before. The
        // icon follows the same rule in the branch below.
        levelView.setVisibility(View.GONE);
        if(weMedia.userLevel>0){
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(UserLevelManager.getLevelLabel(weMedia.userLevel + ""));
        }
        if(weMedia.userLevel>0){
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setImageResource(UserLevelManager.getGradeIcon2(weMedia.userLevel));
        }else{
            levelIcon.setVisibility(View.GONE);
        }

    }

    /**
     * The spans end at the count's own length, not at startIndex plus that length. They cover
     * exactly the count only because every caller passes a fresh, empty builder: for a 4-character
     * count, the spans run from 0 to 4. An empty count gives an empty 0 to 0 range.
     */
    private void appendStyledCount(SpannableStringBuilder builder, long value) {
        String count = CountUtils.formatCount(value);
        int startIndex = builder.length();
        int stopIndex = TextUtils.isEmpty(count) ? 0 : count.length();

        builder.append(count);
        builder.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(24)),
                startIndex, stopIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Style 1 is bold.
        builder.setSpan(new StyleSpan(1),
                startIndex, stopIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE keeps the styling off the label appended after the number.
        builder.setSpan(new ForegroundColorSpan(Color.WHITE),
                startIndex, stopIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Shared by both follow buttons; it takes no action on a result.
     */
    private SubscribeView.FollowStateChangeListener followStateListener =
            new SubscribeView.FollowStateChangeListener() {
                @Override public void onFollowResult(boolean follow) {

                }
            };


    private void hideSubscribeToolbar() {
        subscribeToolbar.setAlpha(0);
    }

    /**
     * The offset listener is registered when the chain is subscribed, at the end of this call.
     * Each offset then passes through the doOnNext, map and subscribe steps in order.
     */
    private void setupScrollEffects() {
        subscription = Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override public void subscribe(final ObservableEmitter<Integer> emitter)
                    throws Exception {

                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override public void onOffsetChanged(AppBarLayout appBarLayout,
                            int offset) {
                        int distance = Math.abs(offset);
                        // offset is zero or negative. For example, offset -100 px, a 150 px
                        // toolbar and a 60 px status bar clip the layout at 310 px, following the
                        // bar as it scrolls.
                        int barHeight = -offset + toolbar.getHeight()
                                + BarUtils.getStatusBarHeight();
                        clipLayout.setTopClipRange(barHeight);

                        emitter.onNext(distance);
                    }
                });
            }
        }

        ).doOnNext(new Consumer<Integer>() {
            @Override public void accept(Integer integer) throws Exception {
                // The factor runs from 0 to 1 over the first 138 dp of scroll and then stays at 1.
                // Halfway, at 69 dp, it is 0.5.
                float profileFactor = 1.0f * integer / collapseThreshold;
                profileFactor = profileFactor >= 1.0f ? 1.0f : profileFactor;
                // The name's offset is max(distance, threshold) plus the status bar height. It
                // holds still until the threshold and then grows one for one with the scroll.
                int nameY = integer.intValue() > collapseThreshold
                        ? integer.intValue() : collapseThreshold;
                nameY += BarUtils.getStatusBarHeight();
                name.setTranslationY(nameY);
                // The text shrinks from 24 dp at factor 0 to 16 dp at factor 1, so it is 20 dp at
                // factor 0.5.
                float targetSize = -8 * profileFactor + 24;
                float fontSize = SizeUtils.dp2px(targetSize);
                Paint textViewPaint = name.getPaint();
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                // The width is measured after the new size is set, so the centering uses the size
                // just applied.
                float nameWidth = textViewPaint
                        .measureText(name.getText().toString());

                int nameEndX = (int) (ScreenUtils.getScreenWidth() / 2 - nameWidth / 2f);
                // X moves linearly from the 15 dp margin to the point that centers the name on the
                // screen. At factor 0.5, it sits halfway between them.
                int nameX = (int) ((nameEndX - startMargin) * profileFactor + startMargin);
                name.setTranslationX(nameX);
            }
        }).map(new Function<Integer, Float>() {
            @Override public Float apply(Integer integer) throws Exception {
                if (-1 == scrollRange) {
                    // The collapsible height minus the status bar and the toolbar is the distance
                    // over which the alpha value rises to 1.
                    scrollRange = (collapsingLayout.getHeight()
                            - BarUtils.getStatusBarHeight()
                            - toolbar.getHeight());
                }
                // For example, a distance of 200 px over a 400 px range gives 0.5, which is capped
                // at 1 beyond the range.
                float alpha = integer * 1.0f / scrollRange;
                return alpha >= 1.0f ? 1.0f : alpha;
            }
        }).subscribe(new Consumer<Float>() {
            @Override public void accept(Float value) throws Exception {
                //0.8的时候动画效果就完成了
                value *= 1.25f;
                value = value > 1.0f ? 1.0f : value;
                // The avatar shrinks linearly to zero scale. This happens even before a profile is
                // bound, since the check comes after it.
                avatar.setScaleX(1.0f - value);
                avatar.setScaleY(1.0f - value);//动画效果
                if(profile == null || profile.weMedia == null ||
                        !profile.weMedia.showFollowButton) {
                    return;
                }

                if (value >= 0.8f) {
                    // This maps 0.8 to 1 onto alpha 0 to 1: 0.9 gives 5 × 0.9 − 4 = 0.5.
                    subscribeToolbar.setAlpha(5 * value - 4);//动画效果
                } else {
                    subscribeToolbar.setAlpha(0);
                    // Below the fade range, the button stays transparent but visible, so it can
                    // fade in later.
                    subscribeToolbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnSingleClick(R.id.iv_header_img)
    public void onAvatarClick(View view) {
        // Needs a bound profile with an avatar URL; otherwise the click does nothing.
        if (profile != null && profile.weMedia != null
                && !TextUtils.isEmpty(profile.weMedia.avatarImageUrl)) {
            TtImageInfo focusedInfo = new TtImageInfo();
            focusedInfo.urlHq = profile.weMedia.avatarImageUrl;

            int[] location = new int[2];
            avatar.getLocationInWindow(location);
            int height = avatar.getHeight();
            int width = avatar.getWidth();
            // Opens the gallery at index 0 with the avatar's window position and then its height
            // and width, in that order.
            GalleryActivity.startGallery(context, focusedInfo, 0, location[0], location[1],
                    height, width);
        }
    }

    @OnSingleClick(R.id.header_view_level)
    void onLevelClick(View view) {
        Intent intent = new Intent(view.getContext(), UserLevelActivity.class);
        // userId is null if bindProfile has not run. currentLevel is added only when level data is
        // present.
        intent.putExtra("userId", userId);
        if(profile!=null&&profile.weMedia!=null){
            intent.putExtra("currentLevel",profile.weMedia.userLevel);
        }
        view.getContext().startActivity(intent);
        new ClickPbParam(view).setBlock("en_level").setRseat("level").send();
    }

    @OnSingleClick(R.id.tv_fans_num)
    void onFansClick(View view) {
        new ClickPbParam(view).setBlock("fans").setRseat("fans").send();
        // Sends the click report first, then routes to the fans list for this userId with the
        // other three arguments empty.
        PageRouter.fansPage(userId, "", "", "").navigation();
    }

    @OnSingleClick(R.id.tv_follow_num)
    void onFollowersClick(View view) {
        new ClickPbParam(view).setBlock("followers").setRseat("followers").send();
        // Same pattern as the fans click, routing to the follow list.
        PageRouter.followPage(userId, "", "", "").navigation();
    }

}
