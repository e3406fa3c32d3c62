/*
 * Binds one row of a music picker list and shows its playback state. onBindData fills in the
 * cover, title, author, duration and the first hot-category label, and adds a ranked badge for the
 * first three positions. setActiveState then switches the row between a rotating retry icon, a
 * looping Lottie animation with pause icon and use button, or a plain play icon, and it relies on
 * the entity stored by onBindData. Pressing the use button posts a UseMusicEvent carrying that
 * entity on the event bus and sends a click pingback. onPBTBlock sends an exposure pingback for
 * the select_music page.
 */
package com.iqiyi.news.videougc.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.UseMusicEvent;
import com.iqiyi.wow.CollectionUtils2;
import com.iqiyi.wow.DraweeStyleUtil;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.ItemExposureTracker;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.TimeFormatter;
import com.iqiyi.wow.ViewClickAspect;

import venus.MusicEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class MusicItemView extends RecyclerView.ViewHolder implements ItemExposureTracker.ExposureListener {
    public static final int LAYOUT_RES = R.layout.vc_item_music;
    /**
     * Badge backgrounds indexed by list position. The array length of three is also the cutoff, so
     * only positions 0 to 2 get a rank badge.
     */
    private static final int[] indexBgs = {
            R.drawable.vc_rank_index_bg_1,
            R.drawable.vc_rank_index_bg_2,
            R.drawable.vc_rank_index_bg_3,
    };
    View mContainer;
    SimpleDraweeView coverView;
    //重试图标，加载时旋转
    ImageView playIcon;
    //播放/暂停图标
    ImageView playIconStatic;
    LottieAnimationView musicAnim;
    TextView name;
    TextView brief;
    TextView time;
    View useBtn;
    TextView rankIndex;
    TextView itemMusicLabel;

    /**
     * Set by onBindData and read by setActiveState, onPBTBlock and the use-button listener, so
     * those all need a bind to have happened first.
     */
    MusicEntity entity;
    /**
     * Created on the first active state with no audio file and reused afterwards; every
     * setActiveState call cancels it.
     */
    private ObjectAnimator animator;
    /**
     * When true, onBindData leaves the rank badge hidden for every position.
     */
    private boolean ignoreRankIndex = false;
    /**
     * Holds the last value passed to onBindData; the use-button listener keeps its own copy taken
     * at bind time.
     */
    private String ce = "";
    private String block;


    public MusicItemView(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.item_music_info_container);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.item_music_cover);
        DraweeStyleUtil.setPlaceholderColor(coverView, SizeUtils.dp2px(5.0F));
        playIcon = (ImageView) itemView.findViewById(R.id.item_music_playIcon);
        playIconStatic = (ImageView) itemView.findViewById(R.id.item_music_playIcon_static);
        musicAnim = itemView.findViewById(R.id.item_music_playAnim);
        name = (TextView) itemView.findViewById(R.id.item_music_name);
        brief = (TextView) itemView.findViewById(R.id.item_music_brief);
        time = (TextView) itemView.findViewById(R.id.item_music_time);
        useBtn = itemView.findViewById(R.id.item_music_useBtn);
        rankIndex = (TextView) itemView.findViewById(R.id.item_music_rank_index);
        itemMusicLabel = (TextView) itemView.findViewById(R.id.item_music_label);
        // Only adjusts the info area when it sits in a ConstraintLayout, because
        // matchConstraintMaxWidth exists only on those params. The cap is the screen width minus
        // the cover view's current width, the left margin, the cover width, the cover-to-info gap
        // and the right margin. For example, a 1080 px screen with 150, 40, 150, 30 and 40 px
        // leaves 670 px.
        if (mContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params
                    = (ConstraintLayout.LayoutParams) mContainer.getLayoutParams();

            //限制信息区域的最大宽度
            params.matchConstraintMaxWidth = ScreenUtils.getScreenWidth()
                    - coverView.getWidth()
                    - (int) mContainer.getContext().getResources().getDimension(R.dimen.vc_music_list_left_margin)
                    - (int) mContainer.getContext().getResources().getDimension(R.dimen.vc_music_list_cover_width)
                    - (int) mContainer.getContext().getResources().getDimension(R.dimen.vc_music_list_cover_info_margin)
                    - (int) mContainer.getContext().getResources().getDimension(R.dimen.vc_music_list_right_margin);
            mContainer.setLayoutParams(params);
        }

    }

    void onBindData(MusicEntity entity, int position, String ce) {
        // A null entity returns early, so the holder keeps whatever it showed before.
        if (entity == null) {
            return;
        }
        this.ce = ce;
        this.entity = entity;
        coverView.setImageURI(entity.musicImageUrl);
        name.setText(entity.songName);
        brief.setText(entity.author);
        time.setText(TimeFormatter.formatTime(entity.lengthTime));
        // A new listener is attached on each bind so the click carries this bind's ce value.
        useBtn.setOnClickListener(new UseClickListener(this, ce));

        // Hidden first so a recycled row does not keep an old label; it is shown with the first
        // hot category only when that list is non-empty.
        itemMusicLabel.setVisibility(View.GONE);
        if (!CollectionUtils2.isEmpty(entity.hotCategoryList)) {
            itemMusicLabel.setVisibility(View.VISIBLE);
            itemMusicLabel.setText(entity.hotCategoryList.get(0));
        }
        // Reset for recycling, then shown for positions below three. Position 0 shows "1" on the
        // first background, position 2 shows "3" on the third, and position 3 or above stays
        // hidden. A negative position throws inside the try, is logged, and leaves the badge
        // hidden.
        rankIndex.setVisibility(View.GONE);
        if (!ignoreRankIndex) {
            try {
                if (position < indexBgs.length) {
                    String indexContent = String.valueOf(position + 1);
                    rankIndex.setText(indexContent);
                    rankIndex.setBackgroundResource(indexBgs[position]);
                    rankIndex.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPBTBlock(String rseat, int position, String rblock, String ce,
                           String rpage) {
        // The exposure pingback is sent only when the reporting page is select_music, and it is
        // tagged with the entity's material id.
        if ("select_music".equals(rpage)) {
            PingbackSender.sendShowPingback(ce, rpage, rblock, null, entity.materialId);
        }

    }

    /**
     * Every call first hides the use button and both play icons and stops the rotation, so the
     * result depends only on isActive and the bound entity's musicFilePath.
     */
    void setActiveState(boolean isActive) {
        useBtn.setVisibility(View.GONE);
        playIconStatic.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        if (animator != null) {
            animator.cancel();
        }
        if (isActive) {
            //音频文件路径为空时显示旋转的重试图标
            if (TextUtils.isEmpty(entity.musicFilePath)) {
                playIcon.setImageResource(R.drawable.vc_ic_music_retry);
                playIcon.setVisibility(View.VISIBLE);
                // The rotation goes from 0 to 360 degrees every 1500 ms and repeats until the next
                // setActiveState call cancels it.
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(playIcon, "rotation", 0, 360);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setDuration(1500);
                }
                animator.start();
            } else {
                //动画效果
                useBtn.setVisibility(View.VISIBLE);
                musicAnim.setVisibility(View.VISIBLE);
                musicAnim.playAnimation();
                musicAnim.loop(true);
                playIconStatic.setImageResource(R.drawable.vc_ic_music_pause);
                playIconStatic.setVisibility(View.VISIBLE);

            }

        } else {
            // An inactive row stops and hides the Lottie animation and shows the play icon; the
            // use button stays hidden.
            musicAnim.cancelAnimation();
            musicAnim.setVisibility(View.GONE);


            playIconStatic.setImageResource(R.drawable.vc_ic_music_play);
            playIconStatic.setVisibility(View.VISIBLE);
        }
    }


    public void setBlock(String block) {
        this.block = block;
    }

    public void setIgnoreRankIndex(boolean ignoreRankIndex) {
        this.ignoreRankIndex = ignoreRankIndex;
    }

    /**
     * Click handler for the use button. onClick wraps itself, the view and a join point into a
     * ClickClosure and passes it to ViewClickAspect.aroundDebouncedOnClick. The work in
     * onClickBody runs only when that closure's run is invoked.
     */
    static class UseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final MusicItemView itemView;
        final String ce;

        static {
            // Builds the static join-point description once per class load, before any onClick can
            // use it.
            initJoinPoints();
        }

        UseClickListener(MusicItemView musicItemView, String str) {
            this.itemView = musicItemView;
            this.ce = str;
        }

        private static void initJoinPoints() {
            Factory joinPointFactory = new Factory("MusicItemView.java", UseClickListener.class);
            onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicItemView$UseClickListener", "android.view.View", "v", "", "void"), 107);
        }

        /**
         * Posts the bound entity and sends the use_music click pingback; the finally block reports
         * the click to ViewClickAspect even if posting throws.
         */
        static final void onClickBody(UseClickListener clickListener, View view, JoinPoint joinPoint) {
            try {
                EventBusHelper.post(new UseMusicEvent(clickListener.itemView.entity));
                PingbackSender.sendClickPingback(clickListener.ce, "select_music", "music", "use_music");
            } finally {
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.aroundDebouncedOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Unpacks the array built in onClick in the same order: listener, view, join
                // point.
                UseClickListener.onClickBody((UseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
