/*
 * Adapter for the hero ranking list. Rows come from heroList, and a single footer row follows them
 * only when the list is non-empty. getItemViewType returns 0 for heroes and 1 for the footer, and
 * onCreateViewHolder uses that to pick the layout. Binding fills in the avatar, name, like count
 * and a colour-coded rank, then attaches new share, video, avatar and name listeners that capture
 * the row's data. The share listener calls back into share(), which fills in and shows the dialog
 * wrapper passed to the constructor.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import venus.HeroRankListItemEntity;
import venus.ShareEntity;

public class HeroRankListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Either 0 or 1, kept in step with heroList by setHeroList.
     */
    private int footerCount = 0;
    /**
     * Package-visible so the click listeners can read the bound row; may be null after
     * setHeroList(null).
     */
    List<HeroRankListItemEntity> heroList = new ArrayList<>();
    private DetailShareDialogWrapper listener;

    public HeroRankListAdapter2(DetailShareDialogWrapper listener) {
        this.listener = listener;
    }


    /**
     * Does nothing when there is no dialog wrapper or the row had no share data; otherwise fills
     * in the dialog and shows it.
     */
    void share(ShareEntity shareEntity) {
        if (listener == null) {
            return;
        }
        if (shareEntity == null) {
            return;
        }
        listener.setShareInfo(shareEntity.title, shareEntity.desc, shareEntity.url, shareEntity.cover, shareEntity.sharePath);
        listener.showDialog();
    }

    public int getHeroCount() {
        // Null-safe count, so item count and type lookups still work after setHeroList(null).
        return heroList == null ? 0 : heroList.size();
    }

    public void setHeroList(List<HeroRankListItemEntity> heroList) {
        this.heroList = heroList;
        // A footer is added only under a non-empty list. Five heroes give six items, with the
        // footer at position 5; an empty or null list gives zero items.
        this.footerCount = (this.heroList == null || this.heroList.size() == 0) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeroCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the hero count are the footer; with no footer, every position is a
        // hero row.
        if (footerCount != 0 && position >= getHeroCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {// 去绑定数据
        // Footer holders are left unbound; only item rows get data and listeners.
        if (holder instanceof ItemViewHolder) {
            // Out-of-range positions return before any get, so a stale position cannot throw
            // IndexOutOfBoundsException.
            if (position < 0 || position >= getHeroCount()) {
                return;
            }
            // Rows without an entity or vipInfo are logged and keep the recycled holder's previous
            // content and listeners. This also keeps the listener constructors from dereferencing
            // null.
            if (heroList == null || heroList.get(position) == null || heroList.get(position).vipInfo == null) {
                Log.d("HeroRankDebug", "后端返回数据非法");
                return;
            }
            // An empty icon leaves the previous image in place rather than clearing it.
            if (!TextUtils.isEmpty(heroList.get(position).vipInfo.icon)) {
                ((ItemViewHolder) holder).ivAvatar.setImageURI(Uri.parse(heroList.get(position).vipInfo.icon));
            }
            ((ItemViewHolder) holder).tvLike.setText(LikeTextFormatter.formatLikes(heroList.get(position).likeCount));
            ((ItemViewHolder) holder).tvName.setText(heroList.get(position).vipInfo.nickname);
            int rank = heroList.get(position).rank;
            ((ItemViewHolder) holder).tvRank.setText(LikeTextFormatter.formatCountCapped(rank));
            // Ranks 1, 2 and 3 each get their own colour; every other rank, including zero or a
            // negative rank, gets the shared default colour. Listeners are rebuilt on each bind so
            // they capture this position's data.
            if (rank <= 3) {
                if (rank == 1) {
                    ((ItemViewHolder) holder).tvRank.setTextColor(Color.parseColor("#ff1f29"));
                } else if (rank == 2) {
                    ((ItemViewHolder) holder).tvRank.setTextColor(Color.parseColor("#ff9600"));
                } else if (rank == 3) {
                    ((ItemViewHolder) holder).tvRank.setTextColor(Color.parseColor("#ffde3b"));
                } else {
                    ((ItemViewHolder) holder).tvRank.setTextColor(Color.parseColor("#dadada"));
                }
            } else {
                ((ItemViewHolder) holder).tvRank.setTextColor(Color.parseColor("#dadada"));
            }
            // 顺便在这里处理点击事件
            ((ItemViewHolder) holder).tvShare.setOnClickListener(new ShareClickListener(this, holder, position));
            ((ItemViewHolder) holder).tvViewWork.setOnClickListener(new VideoClickListener(this, holder, position));
            ((ItemViewHolder) holder).ivAvatar.setOnClickListener(new AvatarClickListener(this, holder, position));
            ((ItemViewHolder) holder).tvName.setOnClickListener(new NameClickListener(this, holder, position));
        }
    }

    // 创建Holder对象
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type 0 inflates the hero row layout; any other type inflates the footer layout.
        if (i == 0) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2130968708, viewGroup, false));
            return holder;
        } else {
            FooterViewHolder holder = new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2130968705, viewGroup, false));
            return holder;
        }
    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_rank)
        TextView tvRank;

        @BindView(R.id.tv_view_work)
        TextView tvViewWork;

        @BindView(R.id.tv_like)
        TextView tvLike;

        @BindView(R.id.tv_share)
        TextView tvShare;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ShareClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart clickPointcut;

        final HeroRankListAdapter2 adapter;
        final RecyclerView.ViewHolder holder;
        final ShareEntity shareData;

        static {
            initPointcut();
        }

        ShareClickListener(HeroRankListAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            // Captured at bind time, so a later tap shares this row's entry even if the adapter's
            // list is replaced.
            this.shareData = adapter.heroList.get(position).shareData;
        }

        private static void initPointcut() {
            Factory factory = new Factory("HeroRankListThisWeekAdapter.java", ShareClickListener.class);
            // Fixed descriptor naming an onClick(View) execution, built once per class load and
            // reused for every join point.
            clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.HeroRankListThisWeekAdapter$1", "android.view.View", "v", "", "void"), 111);
        }

        // Click body, run by the click aspect through its closure
        static final void onClickAdvice(ShareClickListener client, View v, JoinPoint jp) {
            try {
                PingbackParamsBuilder.getInstance();
                Map<String, String> params = ViewTrackUtils.buildTrackParamMerged(
                        client.holder.itemView, PingbackParamsBuilder.getInstance())
                        .build();
                new ClickPbParam(client.holder.itemView)
                        .setParams(params)
                        .setBlock("share_pick")
                        .setRseat("share_pick")
                        .send();
                // Shares the entry captured at bind time, which is the hero this row shows.
                client.adapter.share(client.shareData);
            } finally {
                // The finally block makes sure the aspect receives the join point even when
                // sending the pingback or showing the dialog throws.
                ViewClickAspect.getInstance().onClick(jp);
            }
        }

        @Override
        public void onClick(View v) {
            JoinPoint jp = Factory.makeJP(clickPointcut, this, this, v);
            // Nothing here calls onClickAdvice directly; the listener, view and join point are
            // handed to the aspect inside a click task.
            ViewClickAspect.getInstance().aroundDebouncedOnClick(new DssOneClickTask(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        }
    }

}
