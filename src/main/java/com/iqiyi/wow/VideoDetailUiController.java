/*
 * Drives the video-detail player overlay. It binds views with ButterKnife, shows and auto-hides
 * the playback controls, and keeps the seek bar, loading bar and time labels in step with player
 * callbacks. It also shows the feed item's circle (community) strip and routes taps. Click and
 * double-tap methods build a join point and hand a closure to ClickAspect or LoginApsect, whose
 * proceed lands in the static handle methods. A main-looper Handler carries delayed hide and
 * loading messages. playMode is 1 after a user start and -1 once a callback clears it.
 * onViewCreated binds the views; setInfo may come before or after it.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.util.Formatter;
import java.util.Locale;

import venus.CommunityEntity;
import venus.FeedsInfo;

public class VideoDetailUiController<BEAN extends FeedsInfo> extends BarragePresenter implements LoginParamProvider {
    /**
     * Static join-point descriptors, built once in the static initializer, one per advised method.
     * Each click method pairs one with the current target and argument to make the JoinPoint
     * handed to the aspect.
     */
    private static JoinPoint.StaticPart playIconClickPart;
    private static JoinPoint.StaticPart circleTitleClickPart;
    private static JoinPoint.StaticPart circleIconClickPart;
    private static JoinPoint.StaticPart circleItemClickPart;
    private static JoinPoint.StaticPart doLikePart;

    protected final String TAG = VideoDetailUiController.class.getSimpleName();

    /**
     * Bound to the main looper, so delayed messages run on the UI thread. A hide message hides the
     * controls only if the player exists, is prepared and no drag is in progress. A progress
     * message hides the loading views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == hideMessage) {
                if (playerControl != null && playerControl.isPrepared() && !seeking) {
                    setControlsVisible(false);
                }
            } else if (progressMessage == msg.what) {
                hideLoading();
            }
            return false;
        }
    });
    /**
     * Message codes for handler. scheduleHide removes before posting, so it leaves at most one
     * pending hide message.
     */
    protected int hideMessage = 0x01;
    protected int progressMessage = 0x02;

    // 1 表示由本人点击播放，-1 表示其他操作
    int playMode = 1;
    /**
     * The bound feed item. When it is null, getVideoId returns -1 and bindInfo draws nothing.
     */
    protected BEAN info;
    protected Unbinder unbinder;
    protected byte mode;
    protected GestureDetector gestureDetector;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. The hide message checks it, so
     * the controls stay up during a drag.
     */
    protected boolean seeking;

    /**
     * Both are in milliseconds, as formatTime expects. duration comes from onPlayerTimeUpdate;
     * progress is the last seek bar position set by the user's drag.
     */
    protected int duration;
    protected int progress;
    @BindView(R2.id.player_content_view)
    RelativeLayout container;

    /**
     * Created only in bindInfo, when the community has a head image. Until then it is null and
     * forwardTouch does nothing.
     */
    LikeAnimationLayout playerView;
    @BindView(R2.id.player_content_bottom)
    LinearLayout bottomContainer;
    /**
     * Created lazily by getCommentView.
     */
    BarrageToggleView commentView;

    @BindView(R2.id.view_loading)
    LoadingBarView loadingView;
    @BindView(R2.id.progressBar)
    ProgressBar loadingBar;

    //播放按钮
    @BindView(R2.id.img_play_icon)
    ImageView playIcon;

    //播放进度按钮
    @BindView(R2.id.rl_seekbar)
    View controlsView;
    @BindView(R2.id.tv_current_time)
    TextView currentTimeText;
    @BindView(R2.id.tv_duration)
    TextView durationText;
    @BindView(R2.id.seek_bar)
    SeekBar seekBar;
    @BindView(R2.id.ll_iv_play_icon)
    LinearLayout controlsContainer;

    @BindView(R2.id.viw_circle)
    View circleView;
    @BindView(R2.id.img_circle_icon)
    ImageView circleIcon;
    @BindView(R2.id.tv_circle_title)
    CircleTitleView circleTitle;
    @BindView(R2.id.dv_user_icon)
    SimpleDraweeView circleAvatar;
    @BindView(R2.id.tv_center_info)
    TextView seekPopupText;

    /**
     * Supplies the ce and rpage strings for pingbacks and receives onFeedBound when a circle is
     * opened.
     */
    FeedItemCallback pageInfoProvider;
    /**
     * Created on first use by showOverlay or showLayer; both reuse the same instance afterwards.
     */
    BarrageViewController overlayManager;
    /**
     * Kept here so that a manager created later still receives the listener.
     */
    FeedPlayerListener overlayListener;
    /**
     * Set by showCircleLayer and hideCircleLayer. Long press does nothing while this is false.
     */
    boolean circleVisible = true;

    static {
        // Builds the static parts before any instance can be clicked or double-tapped.
        initJoinPoints();
    }

    public VideoDetailUiController(PlayerContext context) {
        super(context);
    }

    /**
     * Runs only after the login aspect lets doLike proceed. Nothing happens without info, because
     * the video id is then -1. A like is sent only if the item is not already liked. The floating
     * icon (when there is a playerView) and the pingback fire on every double tap. The uploader
     * id is 0 when there is no we-media.
     */
    static final void handleDoubleClick(VideoDetailUiController controller, MotionEvent e, JoinPoint joinPoint) {
        if (-1L != controller.getVideoId()) {
            if (!FeedInfoUtils.isLiked(controller.info)) {
                long uploaderId = FeedInfoUtils.getWeMedia(controller.info) != null ? FeedInfoUtils.getWeMedia(controller.info).uploaderId : 0L;
                FeedLikeManager.like(controller.getVideoId(), uploaderId);
            }

            controller.forwardTouch(e);

            /** 双击点赞打点 */
            VideoDetailPingbackHelper.sendClickPingback("video", "double_click", String.valueOf(controller.getVideoId()), controller.getCe());
        }
    }

    /**
     * The view and join point are ignored; the play state is simply flipped.
     */
    static final void handlePlayIconClick(VideoDetailUiController controller, View view, JoinPoint joinPoint) {
        controller.togglePlay();
    }

    /**
     * The pingback is sent even when openCircle finds nothing to open.
     */
    static final void handleCircleNameClick(VideoDetailUiController controller, View view, JoinPoint joinPoint) {
        /** 上浮layer点击打点 */
        VideoDetailPingbackHelper.sendClickPingback("video", "circle_name", String.valueOf(controller.getVideoId()), controller.getCe());
        controller.openCircle();
    }

    /**
     * Same path as the title click but labelled circle_video; it is reached from the avatar click.
     */
    static final void handleCircleVideoClick(VideoDetailUiController controller, View view, JoinPoint joinPoint) {
        /** 上浮layer点击打点 */
        VideoDetailPingbackHelper.sendClickPingback("video", "circle_video", String.valueOf(controller.getVideoId()), controller.getCe());
        controller.openCircle();
    }

    /**
     * Unlike the title and avatar handlers, this one sends no pingback.
     */
    static final void handleCircleItemClick(VideoDetailUiController controller, View view, JoinPoint joinPoint) {
        controller.openCircle();
    }

    /**
     * Each static part records the advised method's modifiers, declaring type, parameter type and
     * name, and return type. The modifier flags match the methods: public for the four click
     * methods, private for doLike.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VideoDetailUiController.java", VideoDetailUiController.class);
        playIconClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPlayIconClick", "com.iqiyi.wow.video.controller.VideoDetailUiController",
                "android.view.View", "view", "", "void"), 371);
        circleTitleClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCircleTitleClick", "com.iqiyi.wow.video.controller.VideoDetailUiController",
                "android.view.View", "view", "", "void"), 376);
        circleIconClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCircleIconClick", "com.iqiyi.wow.video.controller.VideoDetailUiController",
                "android.view.View", "view", "", "void"), 384);
        circleItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCircleItemClick", "com.iqiyi.wow.video.controller.VideoDetailUiController",
                "android.view.View", "view", "", "void"), 392);
        doLikePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "doLike", "com.iqiyi.wow.video.controller.VideoDetailUiController",
                "android.view.MotionEvent", "e", "", "void"), 570);
    }

    /**
     * Takes milliseconds and truncates them to whole seconds. A fresh Formatter on a fresh builder
     * is used, so the result holds only this call's text.
     */
    String formatTime(int time) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());

        // Example: 3 725 000 ms gives 3725 s, so seconds = 5, mins = 62 % 60 = 2 and hours = 1,
        // which formats as 01:02:05. 65 000 ms gives 01:05.
        int seconds = time / 1000 % 60;
        int mins = (time / 1000 / 60) % 60;
        int hours = time / 1000 / 60 / 60;

        // The hour field is shown only when it is nonzero. Minutes are taken mod 60 because any
        // hours appear in their own field.
        String result = hours > 0 ? formatter.format("%02d:%02d:%02d", hours, mins, seconds).toString()
                : formatter.format("%02d:%02d", mins, seconds).toString();

        formatter.close();
        return result;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * The seek bar and the thin loading bar get the same max and position, so both track one
     * scale. Each view is null-checked because the fields stay null until onViewCreated binds
     * them.
     */
    protected void updateProgress(int duration, int progress) {
        if (seekBar != null) {
            seekBar.setMax(duration);
            seekBar.setProgress(progress);
        }

        if (loadingBar != null) {
            loadingBar.setMax(duration);
            loadingBar.setProgress(progress);
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(progress));
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }
    }

    /**
     * A playMode of -1 means the current state no longer comes from the user's own start. After
     * this, togglePlayback(false) pauses a playing player, onPlayerRelease skips showing the
     * controls, and isPlaying returns false.
     */
    private void clearPlayMode() {
        playMode = -1;
    }

    private void cancelHide() {
        if (handler != null) {
            handler.removeMessages(hideMessage);
        }
    }

    /**
     * Removing the message first restarts the 5000 ms timer on each call instead of stacking hide
     * messages.
     */
    private void scheduleHide() {
        if (handler != null) {
            handler.removeMessages(hideMessage);
            handler.sendEmptyMessageDelayed(hideMessage, 5000);
        }
    }

    private boolean isControlsVisible() {
        return controlsView != null && controlsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Picks one of two drawables by the player's playing state. Nothing changes when there is no
     * player.
     */
    private void updateToggleIcon() {
        if (playerControl != null) {
            int icon = playerControl.isPlaying() ? 2130837872 : 2130837880;
            if (playIcon != null) {
                playIcon.setImageResource(icon);
            }
        }
    }

    /**
     * Showing the controls starts the hide timer; hiding them cancels it. The loading bar and
     * circle strip take the opposite visibility to the controls.
     */
    private void setControlsVisible(boolean visible) {
        updateToggleIcon();
        cancelHide();
        if (visible) {
            scheduleHide();
        }
        ViewUtil.setVisibility(controlsView, visible ? View.VISIBLE : View.GONE);
        ViewUtil.setVisibility(controlsContainer, visible ? View.VISIBLE : View.GONE);
        ViewUtil.setVisibility(loadingBar, visible ? View.GONE : View.VISIBLE);
        //若没有circle不显示
        ViewUtil.setVisibility(circleView, !visible && FeedInfoUtils.getCommunity(info) != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Negative delays are clamped to 0. When the message is handled it hides the loading views.
     * showLoading removes any pending one.
     */
    public void scheduleProgressUpdate(long delay) {
        if (handler != null) {
            if (delay < 0) {
                delay = 0;
            }
            handler.sendEmptyMessageDelayed(progressMessage, delay);
        }
    }

    /**
     * Adds the floating icon at the touch point inside the like layer.
     */
    protected void forwardTouch(MotionEvent e) {
        if (playerView != null) {
            playerView.addDefaultFloatingIcon(e);
        }
    }

    /**
     * Reached on a double tap. It does not like anything directly. It packs this, the event and a
     * fresh join point into a DoubleClickClosure and passes it to LoginApsect.handleNeedLogin.
     */
    @NeedLogin(2131296924)
    private void doLike(MotionEvent e) {
        JoinPoint joinPoint = Factory.makeJP(doLikePart, this, this, e);
        LoginApsect aspect = LoginApsect.aspectOf();
        Object[] state = {this, e, joinPoint};
        aspect.handleNeedLogin(new DoubleClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onViewCreated(View container) {
        super.onViewCreated(container);
        // Binding must come first, because setupSeekBar needs the bound seekBar and bindInfo needs
        // container. If setInfo ran earlier, bindInfo now draws the circle strip.
        unbinder = ButterKnife.bind(this, container);

        setupSeekBar();
        bindInfo();
    }

    /**
     * 暂停播放
     */
    public void togglePlayback(boolean own) {
        // With own true this always pauses. Otherwise it pauses only a playing player whose
        // playback did not come from the user's tap (playMode not 1). playerControl must be
        // non-null.
        if (own || (playerControl.isPlaying() && playMode != 1)) {
            playerControl.pause();
        }
    }

    /**
     * 弹幕相关代码
     */
    public void showOverlay(NetworkEvent event) {
        // Returns early if the container view is missing, is not a ViewGroup, or the event is
        // null.
        if (getContainerView() == null || !(getContainerView() instanceof ViewGroup) || event == null) {
            return;
        }

        if (overlayManager == null) {
            overlayManager = new BarrageViewController(context);
        }

        // The listener is set on every call, so the manager always holds the latest one.
        overlayManager.setItemListener(overlayListener);
        overlayManager.showItem(event, (ViewGroup) getContainerView());

        // An OFF network state also puts the loading indicators back up.
        if (event.state == NetworkType.OFF) {
            showLoading();
        }
    }

    public void setInfo(BEAN info) {
        // Rebinds at once. bindInfo does nothing until the context and views exist, and
        // onViewCreated calls it again later.
        this.info = info;
        bindInfo();
    }

    /**
     * Needs context, info and container. It runs from onViewCreated and from setInfo, so either
     * order works. playerView is created only here, and only when the community has a head image
     * URL. Each such call adds a new layout to the container.
     */
    protected void bindInfo() {
        if (context != null && info != null && container != null) {
            CommunityEntity community = FeedInfoUtils.getCommunity(info);
            if (community != null && !TextUtils.isEmpty(community.headImageUrl)) {
                playerView = new LikeAnimationLayout(context);
                container.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ViewUtil.setVisibility(circleView, View.VISIBLE);
                if (circleTitle != null && !TextUtils.isEmpty(community.title)) {
                    String title = container.getResources().getString(2131297229) + community.title;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circleTitle.getLayoutParams();
                    float textSize = SizeUtils.dp2px(14.0F);
                    TextPaint textPaintCircle = new TextPaint();
                    textPaintCircle.setTextSize(textSize);
                    // The width is the measured title at 14 dp plus 70 px of room, capped at three
                    // fifths of the screen width. A title measuring 200 px gives 270 px; on a 1080
                    // px wide screen the cap is 648 px.
                    float width = textPaintCircle.measureText(title) + 70;
                    int maxWidth = PPScreenUtils.getScreenWidth() * 3 / 5;
                    params.width = (int) width;
                    if (width > maxWidth) {
                        params.width = maxWidth;
                    }
                    circleTitle.setLayoutParams(params);
                    circleTitle.setVisibility(View.VISIBLE);
                    circleTitle.setText(title);
                    circleTitle.f();

                    if (circleIcon != null) {
                        circleIcon.setVisibility(View.VISIBLE);
                        // The rotation animation is loaded and started on the icon on each bind.
                        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, 2131034158);
                        circleIcon.startAnimation(rotateAnimation);
                    }
                } else {
                    circleTitle.setVisibility(View.INVISIBLE);
                    circleIcon.setVisibility(View.INVISIBLE);
                }

                String iconUrl = community.headImageUrl;
                // The avatar gets a 1 dp border, 5 dp corner radius and a flat colour placeholder
                // until the image loads.
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setBorder(context.getResources().getColor(com.iqiyi.message.R.color.colorffde3b), SizeUtils.dp2px(1.0F));
                roundingParams.setCornersRadius(SizeUtils.dp2px(5.0F));
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setRoundingParams(roundingParams)
                        .setPlaceholderImage(new ColorDrawable(Color.parseColor("#efefef")))
                        .build();

                circleAvatar.setHierarchy(hierarchy);
                if (!TextUtils.isEmpty(iconUrl)) {
                    circleAvatar.setImageURI(iconUrl);
                }
                circleAvatar.setVisibility(View.VISIBLE);
            } else {
                // With no community, or a community without a head image, the whole circle strip
                // is hidden.
                ViewUtil.setVisibility(circleView, View.GONE);
            }
        }
    }

    public void setPageInfoProvider(FeedItemCallback pageInfoProvider) {
        this.pageInfoProvider = pageInfoProvider;
    }

    public void setOverlayListener(FeedPlayerListener overlayListener) {
        // Passes the listener to an existing manager and also stores it for a manager created
        // later by showOverlay or showLayer.
        if (overlayManager != null) {
            overlayManager.setItemListener(overlayListener);
        }
        this.overlayListener = overlayListener;
    }

    @Override
    public void onPlayerStateChanged(PlayerContext context, int what) {
        super.onPlayerStateChanged(context, what);
        // On state code 6 the play-icon container is hidden; other codes only reach the
        // superclass.
        if (what == 6) {
            ViewUtil.setVisibility(controlsContainer, View.GONE);
        }
    }

    @Override
    public void onPlayerProgress(PlayerContext context, int cacheProgress, int cacheTotal) {
        super.onPlayerProgress(context, cacheProgress, cacheTotal);
        // Every progress callback clears playMode. While either the play-icon container or the
        // seek controls are visible, it refreshes the icon and restarts the hide timer, so the
        // controls stay up 5 s after the last progress event.
        clearPlayMode();
        if (controlsContainer.getVisibility() == View.VISIBLE) {
            updateToggleIcon();
            scheduleHide();
        } else {
            if (isControlsVisible()) {
                updateToggleIcon();
                scheduleHide();
            }
        }
    }

    @Override
    public void onPlayerData(PlayerContext context, Object data) {
        super.onPlayerData(context, data);
        // Incoming data clears playMode, is shown through the overlay manager, and brings the
        // loading indicators back.
        clearPlayMode();
        showLayer(data);
        showLoading();
    }

    public void showLayer(Object data) {
        // Same container check as showOverlay, but without the null-event test; the data is passed
        // through as given.
        if (getContainerView() == null || !(getContainerView() instanceof ViewGroup)) {
            return;
        }

        if (overlayManager == null) {
            overlayManager = new BarrageViewController(context);
        }

        overlayManager.setItemListener(overlayListener);
        overlayManager.showData(data, (ViewGroup) getContainerView());
    }

    @Override
    public boolean onPlayerReset() {
        // Removes any overlay, clears playMode and shows loading. Returning false leaves the reset
        // to the caller.
        if (overlayManager != null) {
            overlayManager.removeBarrageView();
        }
        clearPlayMode();
        showLoading();
        return false;
    }

    @Override
    public boolean onPlayerEventLong(PlayerContext context, long what) {
        // Event 0 schedules the loading views to hide in 500 ms and event 100 shows them. Every
        // code is still passed to the superclass.
        if (what == 0) {
            scheduleProgressUpdate(500);
        } else if (what == 100) {
            showLoading();
        }
        return super.onPlayerEventLong(context, what);
    }

    @Override
    public boolean onPlayerTimeUpdate(PlayerContext context, long duration, long current) {
        // Stores duration for the seek listener. The long values are cast to int, so values past
        // Integer.MAX_VALUE milliseconds wrap.
        this.duration = (int) duration;
        updateProgress((int) duration, (int) current);
        return super.onPlayerTimeUpdate(context, duration, current);
    }

    protected void setupSeekBar() {
        // A single builder is reused and cleared on every progress change.
        final SpannableStringBuilder spannable = new SpannableStringBuilder();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                VideoDetailUiController.this.progress = progress;

                if (seekPopupText != null && spannable != null) {
                    spannable.clear();
                    // The popup reads current/total. Its first five characters, for example 01:05
                    // of 01:05/03:20, are coloured #ffde3b. That covers the whole current time
                    // only when it has no hour part.
                    spannable.append(formatTime(progress) + "/" + formatTime(duration));
                    if (spannable.length() > 4) {
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde3b")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    seekPopupText.setText(spannable);
                }
                if (currentTimeText != null) {
                    currentTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ViewUtil.setVisibility(seekPopupText, View.VISIBLE);
                ViewUtil.setVisibility(controlsContainer, View.GONE);

                // While seeking is true, a hide message that fires anyway leaves the controls
                // alone; cancelHide also drops any message already pending.
                seeking = true;
                cancelHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                ViewUtil.setVisibility(seekPopupText, View.GONE);
                if (isControlsVisible()) {
                    ViewUtil.setVisibility(controlsContainer, View.VISIBLE);
                    updateToggleIcon();
                }
                // 拖到结尾附近时从头开始
                if ((progress / 10) == (duration / 10) || (progress / 1000) == ((duration - 1000) / 1000)) {
                    progress = 0;
                }
                playerControl.seekTo(progress);
                if (playerControl.isPlaying()) {
                    playerControl.resume();
                }
                // The bars and labels are redrawn with the position actually sought, which may
                // have been reset to 0.
                updateProgress(duration, progress);
                scheduleHide();

                /** 拖动进度条打点 */
                VideoDetailPingbackHelper.sendClickPingback("video", "progress_bar", String.valueOf(getVideoId()), getCe());
            }
        });
    }

    public void setupGestures(View container) {
        // onDown returns false, so the detector does not consume ACTION_DOWN. Making the view
        // clickable lets its own touch handling claim the gesture, so later events of the gesture
        // keep arriving.
        container.setClickable(true);
        gestureDetector = new GestureDetector(App.get(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doLike(e);
                // Long press is turned off after a double tap so the held second tap cannot also
                // open the feedback menu. onDown turns it back on for the next gesture.
                gestureDetector.setIsLongpressEnabled(false);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                gestureDetector.setIsLongpressEnabled(true);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long press is ignored while hideCircleLayer has hidden the layer.
                if (!circleVisible) {
                    return;
                }
                super.onLongPress(e);
                /** 长按事件打点 */
                VideoDetailPingbackHelper.sendClickPingback("video", "press_feedback", String.valueOf(getVideoId()), getCe());
                if (getContainerView() instanceof ViewGroup) {
                    NegativeFeedBackDialogHelper feedbackMenu = new NegativeFeedBackDialogHelper(context, getCe(), "video_detail", "video");
                    feedbackMenu.showInline((ViewGroup) getContainerView(), info);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap window passes, so a
                // double-tap like does not also toggle the controls.
                setControlsVisible(!isControlsVisible());
                return super.onSingleTapConfirmed(e);
            }
        });
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned as the touch listener's result.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onPlayerRelease(PlayerContext context) {
        // Controls are shown on release only if playMode has not been cleared to -1 since the last
        // user start. Loading is shown in either case, before the superclass runs.
        if (playMode > -1) {
            setControlsVisible(true);
        }
        showLoading();
        super.onPlayerRelease(context);
    }

    @OnClick(R2.id.ll_iv_play_icon)
    public void onPlayIconClick(View view) {
        // Packs {this, view, joinPoint} into a PlayIconClickClosure for ClickAspect.handleClick;
        // handlePlayIconClick runs if the advice proceeds.
        JoinPoint joinPoint = Factory.makeJP(playIconClickPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.handleClick(new PlayIconClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void onResumeHook() {

    }

    @OnClick(R2.id.tv_circle_title)
    public void onCircleTitleClick(View view) {
        // Same pattern as onPlayIconClick; if the advice proceeds, it ends in
        // handleCircleNameClick.
        JoinPoint joinPoint = Factory.makeJP(circleTitleClickPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.handleClick(new CircleNameClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R2.id.dv_user_icon)
    public void onCircleIconClick(View view) {
        // The avatar click is routed through CircleVideoClickClosure and, if the advice proceeds,
        // ends in handleCircleVideoClick.
        JoinPoint joinPoint = Factory.makeJP(circleIconClickPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.handleClick(new CircleVideoClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R2.id.viw_circle)
    public void onCircleItemClick(View view) {
        // Same pattern, using DetailCircleItemClickClosure with the circle item's static part.
        JoinPoint joinPoint = Factory.makeJP(circleItemClickPart, this, this, view);
        ClickAspect aspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.handleClick(new DetailCircleItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void openCircle() {
        // Needs info, a we-media on it, and a provider; otherwise the click does nothing. The
        // provider receives the whole feed item.
        if (info != null && FeedInfoUtils.getWeMedia(info) != null && pageInfoProvider != null) {
            pageInfoProvider.onFeedBound(info);
        }
    }

    private void togglePlay() {
        // Pausing passes own = true, so it always pauses; it then clears playMode and sends a
        // pause pingback. Starting uses mode 1. The icon is refreshed after either branch.
        if (playerControl != null) {
            if (playerControl.isPlaying()) {
                togglePlayback(true);
                clearPlayMode();
                VideoDetailPingbackHelper.sendClickPingback("video", "pause", String.valueOf(getVideoId()), getCe());
            } else {
                startPlayback(1);
            }
            updateToggleIcon();
        }
    }

    public void startPlayback(int which) {
        // playMode is set only when a prepared player actually starts, so a call on an unprepared
        // player leaves playMode unchanged.
        if (playerControl != null && playerControl.isPrepared()) {
            playMode = which;
            playerControl.start();
        }
    }

    public boolean isPlaying() {
        // Reflects playMode rather than the player itself. It is true for the initial value and
        // after a user start that no callback has cleared since.
        return playMode == 1;
    }

    @Override
    public String getCe() {
        // getCe and getRpage fall back to an empty string when no provider is set.
        return pageInfoProvider != null ? pageInfoProvider.getSubtitle() : "";
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getRpage() {
        return pageInfoProvider != null ? pageInfoProvider.getTitle() : "";
    }

    public BarrageToggleView getCommentView() {
        // Created once and added to bottomContainer; later calls return the same view.
        if (commentView != null) {
            return commentView;
        }

        commentView = new BarrageToggleView(context);
        bottomContainer.addView(commentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return commentView;
    }

    protected long getVideoId() {
        // -1 means there is no info; handleDoubleClick tests for this value.
        return info != null ? FeedInfoUtils.getNewsId(info) : -1L;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.reset();
        }
        if (loadingBar != null) {
            ViewUtil.setVisibility(loadingBar, View.GONE);
        }
    }

    public void showLoading() {
        // Removing any pending progress message first keeps a scheduled hideLoading from undoing
        // this call.
        if (handler != null) {
            handler.removeMessages(progressMessage);
        }

        if (loadingView != null) {
            loadingView.hide();
        }

        // The bar appears only while the controls are hidden, matching setControlsVisible.
        if (!isControlsVisible() && loadingBar != null) {
            ViewUtil.setVisibility(loadingBar, View.VISIBLE);
        }
    }

    public void showCircleLayer() {
        // Shows the whole player content view and records the state for the long-press check.
        ViewUtil.setVisibility(container, View.VISIBLE);
        circleVisible = true;
    }

    public void hideCircleLayer() {
        // Hides the whole player content view and disables the long-press feedback menu.
        ViewUtil.setVisibility(container, View.GONE);
        circleVisible = false;
    }

    public void onDestroyHook() {

    }
}
