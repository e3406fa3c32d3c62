/*
 * FeedsAdapter variant for a FeedFragment that skips the view-type factory and inflates one video
 * layout for every row. Each VideoViewHolder binds poster, title, avatar and level icon from its
 * feed. A long press opens the host tracker's dialog, and a tap sends a click pingback and
 * launches the player. As a PingbackTarget it sends a show pingback only when the feed's temp info
 * has no sent flag, and setPingbackSent writes that flag back onto the feed.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.List;
import java.util.Map;

import venus.FeedsInfo;
import venus.VideoEntity;
import venus.WeMediaEntity;

public class VideoFeedsAdapter extends FeedsAdapter {

    FeedFragment host;

    public VideoFeedsAdapter(FeedFragment host, List<FeedsInfo> feeds) {
        // host.getContext() is read before the host field is set, and the superclass uses that
        // context for card paddings.
        super(host.getContext(), feeds);
        this.host = host;
    }

    @Override
    public FeedViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses layout_video_desc.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_desc, parent, false), parent);
    }

    @Override
    public void bindHolder(@NonNull FeedViewHolder holder, int position) {
        // Goes through getFeedAt, so an out-of-range position binds null; bindFeed then stores
        // null and skips the view updates.
        holder.bindData(getFeedAt(position));
    }

    /**
     * Returns null for a null list or an out-of-range position, including -1 from
     * getAdapterPosition for a holder no longer in the adapter.
     */
    FeedsInfo getFeedAt(int position) {
        return (feeds != null && position >= 0 && position < feeds.size()) ? feeds.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(feeds) ? 0 : feeds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class VideoViewHolder extends FeedViewHolder implements PingbackTarget {
        @BindView(R.id.dv_poster)
        SimpleDraweeView poster;
        @BindView(R.id.dv_user_icon)
        SimpleDraweeView userIcon;
        @BindView(R.id.level_icon)
        ImageView levelIcon;
        @BindView(com.iqiyi.card.R.id.tv_title)
        TextView titleView;

        /**
         * The RecyclerView this holder was created for; show pingbacks are built from it rather
         * than from the item view.
         */
        ViewGroup parent;
        /**
         * Feed from the last bind; the pingback methods read and write its temp info.
         */
        FeedsInfo feed;

        public VideoViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            poster = (SimpleDraweeView) itemView.findViewById(R.id.dv_poster);
            userIcon = (SimpleDraweeView) itemView.findViewById(R.id.dv_user_icon);
            titleView = (TextView) itemView.findViewById(com.iqiyi.card.R.id.tv_title);
        }

        @OnLongClick(R.id.layout_item)
        public boolean onItemLongClick(View v) {
            // Looks up the feed by current adapter position, so a holder whose position is -1 does
            // nothing.
            FeedsInfo feed = getFeedAt(getAdapterPosition());
            if (host != null && feed != null && host.feedContentTracker != null) {
                FeedInfoUtils.getWeMedia(feed);
                host.feedContentTracker.showDialog(v, feed);
            }
            // Returns true to consume the long press even when no dialog was shown.
            return true;
        }

        @OnSingleClick(R.id.layout_item)
        public void onItemClick(View v) {
            new ClickPbParam(v).setContid(String.valueOf(FeedInfoUtils.getNewsId(feed)))
                    .setBlock("feed_content").setRseat("feed_content").send();
            FeedsInfo feed = getFeedAt(getAdapterPosition());
            if (host != null && feed != null) {
                // Play parameters use the host's rpage with feed_content as block and rseat, the
                // same names as the click pingback, and the tapped view goes into config.extra.
                PlayConfig config = PlayerLauncher.createPlayParams(host.getRpage(), "feed_content", "feed_content");
                config.extra = v;
                PlayerLauncher.launchWithHandlers(host.getActivity(), host, feed, (byte) 0, config);
            }
        }


        @Override
        public void sendShowPingback(BaseListFragment fragment, Map<String, String> pingbackPrefix) {
            // FeedsAdapter.sendVisiblePingbacks calls setPingbackSent(true) right after this, so
            // later passes skip a feed that was already reported.
            if (!feed.getTempInfoEntity().hasSendPingback) {
                ShowPbParam pbParam = new ShowPbParam(parent)
                        .setContid(String.valueOf(FeedInfoUtils.getNewsId(feed)))
                        .setBlock("feed_content");
                pbParam.send();
            }
        }

        @Override
        public void bindData(FeedsInfo feed) {
            super.bindData(feed);
            bindFeed(feed);
        }

        @Override
        public void setPingbackSent(boolean flag) {
            feed.getTempInfoEntity().hasSendPingback = flag;
        }

        void bindUserInfo() {
            WeMediaEntity userInfo = FeedInfoUtils.getWeMedia(feed);
            if (userInfo != null) {
                userIcon.setImageURI(Uri.parse(userInfo.avatarImageUrl));
                // Levels above zero show the grade icon from UserLevelManager, and zero or below
                // hides the icon with GONE. With no user info, avatar and icon keep what they
                // showed before.
                if (userInfo.userLevel > 0) {
                    int icon = UserLevelManager.getGradeIcon(userInfo.userLevel);
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(icon);
                } else {
                    levelIcon.setVisibility(View.GONE);
                }
            }
        }

        public void bindFeed(FeedsInfo feed) {
            this.feed = feed;
            if (feed == null) {
                return;
            }
            bindPoster();
            // The title is set only when a title entity exists; otherwise the text from the
            // previous bind stays.
            if (FeedInfoUtils.getTitleEntity(feed) != null) {
                titleView.setText(FeedInfoUtils.getTitleEntity(feed).displayName);
            }

            bindUserInfo();
        }

        void bindPoster() {
            VideoEntity video = FeedInfoUtils.getVideo(feed);
            ViewGroup.LayoutParams param = poster.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (video != null) {
                // The height keeps the video's width-to-height ratio at half the screen width; for
                // example, a 1080 px screen and whratio 1.5 give 1080 / 2 / 1.5 = 360 px. Without
                // a video, the current height is kept.
                param.height = (int) (DisplayUtils.getScreenWidth() / 2 / video.whratio);
            }
            poster.setLayoutParams(param);
            // The cover URL comes from JsonFieldHelper whether or not a video entity exists.
            poster.setImageURI(Uri.parse(JsonFieldHelper.getCoverHqUrl(feed)));
        }

        public void onRecycled() {

        }

    }
}
