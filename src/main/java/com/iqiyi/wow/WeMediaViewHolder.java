/*
 * Binds a feed card's creator header: avatar with rank level, nickname with an optional grade
 * title, publish time, and a pinned marker. onBindFeeds fills these from the bound FeedsInfo and
 * puts a WeMediaClickListener on the whole item. It then calls requestUserInfo, so the avatar
 * carries the tracking context of the same view tree. sendShowPingback adds a pinned-feed
 * impression on top of the base class's impression.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.iqiyi.libraries.utils.DateUtils;

import venus.FeedsInfo;
import venus.WeMediaEntity;

public class WeMediaViewHolder extends BaseBlockViewHolder {

    @BindView(2131820992)
    RankingAvatarView avatarView;
    @BindView(2131820993)
    TextView nameView;
    @BindView(2131820994)
    TextView timeView;
    @BindView(2131820995)
    TextView stickTv;

    public WeMediaViewHolder(Context context, ViewGroup parent) {
        super(context, parent, 2130968692);
    }

    // Collects the tracking context on the main thread and hands it to the avatar view
    private void requestUserInfo() {
        // The subscription is not stored, and the empty error consumer drops any failure, leaving
        // the avatar's pingback info unset. Only one value is emitted.
        Observable.create(new ObservableOnSubscribe<TrackContext>() {
            @Override
            public void subscribe(ObservableEmitter<TrackContext> e) throws Exception {
                TrackContext trackContext = new TrackContext();
                TrackUtils.fillFromViewTree(itemView, null, WeMediaViewHolder.this, null, null, trackContext, null);
                e.onNext(trackContext);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TrackContext>() {
            @Override
            public void accept(TrackContext trackContext) throws Exception {
                avatarView.setPingbackInfo(trackContext.rpage, trackContext.block, "user", trackContext.toFullMap());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    protected void onBindFeeds(FeedsInfo feedsInfo) {
        super.onBindFeeds(feedsInfo);

        WeMediaEntity weMedia = FeedInfoUtils.getWeMedia(feedsInfo);
        // With no weMedia, the avatar is hidden and the name is cleared.
        if (weMedia != null) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setWemdiaEntity(weMedia);
            int gradeIcon2 = UserLevelManager.getGradeIcon2(weMedia.userLevel);
            avatarView.setAvatarRankLevel(gradeIcon2);
            // The grade title is used only when isShowTitle allows it for the level; the level is
            // passed as a string.
            if (UserLevelManager.isShowTitle(weMedia.userLevel)) {
                SpannableStringBuilder ssb = UserLevelManager.appendGradeTitle(weMedia.nickName, weMedia.userLevel + "");
                nameView.setText(ssb);
            } else {
                nameView.setText(weMedia.nickName);
            }
        } else {
            avatarView.setVisibility(View.GONE);
            nameView.setText("");
        }

        long publishTime  = feedsInfo._getLongValue("publishTime");
        // A publishTime of 0 hides the time row.
        if (publishTime == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateUtils.getPublishTime(publishTime));
        }

        int top  = feedsInfo._getIntValue("top");
        // Only a top value of 1 shows the pinned marker. Any other value hides it, and that
        // visibility also controls the pinned pingback.
        if (top == 1) {
            stickTv.setVisibility(View.VISIBLE);
        } else {
            stickTv.setVisibility(View.GONE);
        }

        // A new listener is set on every bind with this bind's weMedia, replacing the one from the
        // holder's previous feed.
        itemView.setOnClickListener(new WeMediaClickListener(this, weMedia));
        requestUserInfo();
    }

    @Override
    public void sendShowPingback() {
        super.sendShowPingback();
        // Sent only when the feed's temp info says no pingback has been sent and the pinned marker
        // is visible. The flag is read after the base class's sendShowPingback has returned.
        if (!feedsInfo.getTempInfoEntity().hasSendPingback && stickTv.getVisibility() == View.VISIBLE) {
            TrackContext trackContext = new TrackContext();
            TrackUtils.fillFromViewTree(itemView, null, WeMediaViewHolder.this, null, null, trackContext, null);
            CardRegistry.getListener().sendEventSimple(trackContext.rpage, "feed_top_zhiding", trackContext.toBlockMap());
        }
    }
}
