/*
 * Drives one full-screen feed page that plays a video and may tilt with the device. bind fills the
 * cover, uploader, follow, assist and share controls from a Feed. Player callbacks (buffering,
 * progress, render start, pause, completion, error) then switch the loading indicator, cover,
 * progress bar and guide dialog. The isLoading and isStopped flags are shared across those
 * callbacks and decide whether buffering may show the indicator and whether a tap toggles or
 * replays. Rotation offsets tilt and scale the cover and hide controls outside an allowed range. A
 * single tap toggles playback, a double tap assists, and click and show pingbacks go out only
 * while a PingbackHost is reachable.
 */
package com.iqiyi.wow.rotateplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.datasource.event.AssistEvent;
import com.iqiyi.datasource.event.FeedDeleteEvent;
import com.iqiyi.datasource.network.rxmethod.RxAssist;
import com.iqiyi.datasource.network.rxmethod.RxReport;
import com.iqiyi.datasource.util.FeedUtils;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;
import com.iqiyi.privacydialog.PrivacyAgreedEvent;
import com.iqiyi.privacydialog.PrivacyDialogHelper;
import com.iqiyi.routeapi.router.page.AuthorPageRouter;
import com.iqiyi.ui.widget.userfollow.SimpleFollowView;
import com.iqiyi.wow.rotateplayer.core.play.PlayerPresenter;
import com.iqiyi.wow.rotateplayer.core.play.RotatePlayerHost;
import com.iqiyi.wow.rotateplayer.core.play.RotatePlayerView;
import com.iqiyi.wow.rotateplayer.core.rotate.CoverScaler;
import com.iqiyi.wow.rotateplayer.core.rotate.FitScaleUtils;
import com.iqiyi.wow.rotateplayer.core.rotate.RotateCoverScaler;
import com.iqiyi.wow.rotateplayer.core.rotate.RotationListener;
import com.iqiyi.wow.rotateplayer.guide.AssistGuideDialog;
import com.iqiyi.wow.rotateplayer.guide.GuidePreferences;
import com.iqiyi.wow.rotateplayer.guide.RotateGuideDialog;
import com.iqiyi.wow.rotateplayer.view.ConfirmReportDialog;
import com.iqiyi.wow.rotateplayer.view.LoadingIndicatorView;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;
import com.iqiyi.wow.EventBusHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;

import venus.xproject.Feed;

/**
 * One instance acts as the player view, rotation listener, guide and more dialog listener and
 * long-press listener, so callbacks from the presenter, the rotation source and the dialogs all
 * land here and share the same fields.
 */
public class FullScreenRotateVH extends ContainerDelegate implements View.OnClickListener, LoginParamProvider, RotationListener, RotatePlayerView, GuideActionListener, MoreActionListener, LongPressListener {
    boolean isPlaying;
    /**
     * Set when playback completes; togglePlayback reads it to choose replay over pause or resume.
     * bind, onDeselected and onRenderStart clear it.
     */
    boolean isStopped;
    @BindView(R.id.player_loading_view)
    LoadingIndicatorView mLoadingView;
    @BindView(R.id.player_cover)
    SimpleDraweeView mCover;
    @BindView(R.id.player_rotate_video_btn)
    ImageView mRotateable;
    @BindView(R.id.player_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.player_user_icon)
    SimpleDraweeView mUserInfo;
    @BindView(R.id.player_user_name)
    TextView mUserName;
    @BindView(R.id.player_follow_btn)
    SimpleFollowView mFollowBtn;
    @BindView(R.id.player_hot_count_text)
    TextView mHotCount;
    @BindView(R.id.player_share_btn)
    ImageView mShareBtn;
    @BindView(R.id.player_more_btn)
    View mMoreBtn;
    @BindView(R.id.player_assist_btn)
    TextView mAssistBtn;
    @BindView(R.id.feed_bottom_area)
    View mBottomArea;
    /**
     * The more-actions sheet opened from the more button, with this holder as its listener.
     */
    CardViewComponent moreDialog;
    /**
     * Non-null exactly while the guide dialog opened by showGuideDialog is up; showGuideDialog
     * uses it to avoid stacking a second one, and isGuideDialogShowing reports it.
     */
    GuideDialog guideDialog;
    /**
     * The rotate guide from showLoginDialog; while non-null it blocks another one, and
     * dismissMoreOnDrag closes it once the device tilts far enough.
     */
    RotateGuideDialog dialogFragment;
    /**
     * Set at render start and on play error; while true, showLoading returns at once, so buffering
     * updates cannot bring the indicator back over a playing or failed video.
     */
    boolean isLoading;
    /**
     * True while the feed is not yet assisted; doAssist uses it to pick assist or cancel, and a
     * double tap only assists when it is true.
     */
    boolean canAssist = true;
    /**
     * Held weakly so this holder does not keep the host alive; used for the current rotation
     * degree and to remove the item after a report.
     */
    WeakReference<RotatePlayerHost> playerRef;
    CoverScaler rotationHelper;
    PlayerPresenter presenter;
    /**
     * Block value sent with every click and show pingback from this holder.
     */
    String blockName = "video_player_block";
    /**
     * Stays null when the constructor gets no host; then buildClickParam returns null and every
     * pingback is skipped.
     */
    WeakReference<PingbackHost> pingbackRef;
    LongClickHandler longClickHandler;
    /**
     * Main-looper handler that runs the delayed loading and tip tasks below.
     */
    Handler handler;
    /**
     * Posted one second after selection; it calls showLoading, so the indicator appears only if
     * playback has not started by then, because render start both sets isLoading and cancels this
     * task through hideLoading.
     */
    Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            FullScreenRotateVH.this.showLoading();
        }
    };
    /**
     * Posted five seconds after render start to hide the long-press tip; onDeselected cancels it.
     */
    Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            FullScreenRotateVH.this.longClickHandler.hideTip();
        }
    };
    /**
     * Static, so the first measured cover height is shared by every holder; 0 means not measured
     * yet and screen height is used instead.
     */
    static int coverHeight = 0;

    public FullScreenRotateVH(ViewGroup parent, PingbackHost host) {
        super(parent, R.layout.vh_fullscreen_rotate);
        if (host != null) {
            pingbackRef = new WeakReference<>(host);
        }
        // The long-press handler and the touch listener from initGesture are made once per holder
        // and live across rebinds.
        longClickHandler = new LongClickHandler(itemView, this);
        handler = new Handler(Looper.getMainLooper());
        initGesture();
    }

    @Override
    public void bind(final Feed data, int position) {
        // Flags are reset before the null check so a holder rebound with null data does not keep
        // the previous item's playback state.
        super.bind(data, position);
        isLoading = false;
        isPlaying = false;
        isStopped = false;
        if (data == null) {
            return;
        }
        EventBusHelper.register(this);

        ViewUtil.setVisibility(mRotateable, isRotatable() ? View.VISIBLE : View.GONE);
        if (presenter != null) {
            presenter.setRotatable(isRotatable());
        }

        longClickHandler.bindFeed(data);

        // A hot count of 0 or less shows the zero-count text; for example 25 becomes "25" inserted
        // into the suffix format.
        mHotCount.setText(String.format(getContext().getString(R.string.feed_watch_count_suffix),
                data.hotCount > 0 ? String.valueOf(data.hotCount) : getContext().getString(R.string.feed_watch_count_0)));

        ViewUtil.setVisibility(mCover, View.VISIBLE);
        mCover.setImageURI(feed.localFirstCoverImage);


        // Starts the cover at the host's current tilt, or 0 when no host is set or it has been
        // collected.
        float ratio = playerRef != null && playerRef.get() != null ? playerRef.get().getRotationDegree() : 0;
        updateCover(ratio);
        if (data.user != null) {
            mUserInfo.setImageURI(data.user.icon);
            mUserName.setText(data.user.nickname);


            // Bit 0 of followState marks the user as followed; for example 3 & 1 = 1 shows the
            // followed state with the background at alpha 178 of 255.
            if ((data.user.followState & 1) == 1) {
                mFollowBtn.getBackground().setAlpha(178);
                mFollowBtn.setFollowState(1).setUserId(data.user.uid).applyDefaultStyle();
            } else {
                mFollowBtn.getBackground().setAlpha(255);
                mFollowBtn.setFollowState(0).setUserId(data.user.uid).applyDefaultStyle();
            }
        }

        mUserInfo.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mAssistBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        // Keeps the background alpha in step with later follow changes and sends a follow pingback
        // with a=follow or a=cancel.
        mFollowBtn.setFollowStateListener(new SimpleFollowView.FollowStateListener() {
            @Override
            public void onFollowStateChanged(int state) {
                if (mFollowBtn != null && mFollowBtn.getBackground() != null) {
                    mFollowBtn.getBackground().setAlpha(state == 1 ? 178 : 255);
                }
                ClickPbParam pingback = buildClickParam();
                if (pingback != null) {
                    pingback.setRseat("follow_rseat")
                            .setParam("a", state == 1 ? "follow" : "cancel")
                            .setR(FeedUtils.getUploaderId(feed)).send();
                }
            }
        });
        // A missing assistance record counts as not assisted, so the button starts in the
        // can-assist state; only state 1 shows it as done.
        setAssistState(data.assistance == null || data.assistance.state != 1);

        ViewUtil.setVisibility(mProgressBar, View.GONE);
        // Closes any guide dialog left over from the previous item bound to this holder.
        showGuideDialog(false);

        // Disabled sharing dims the button to 30% and makes it unclickable instead of hiding it.
        if (FeedUtils.isShareDisabled(feed)) {
            mShareBtn.setAlpha(0.3f);
            mShareBtn.setClickable(false);
        } else {
            mShareBtn.setAlpha(1f);
            mShareBtn.setClickable(true);
            mShareBtn.setOnClickListener(this);
        }
        // The follow button is hidden on the signed-in user's own feed.
        if (FeedUtils.isSelfFeed(feed, PassportUtil.getUserId())) {
            ViewUtil.setVisibility(mFollowBtn, View.GONE);
        } else {
            ViewUtil.setVisibility(mFollowBtn, View.VISIBLE);
        }


    }

    void dismissMoreOnDrag(float deg) {
        // Closes the rotate guide once the tilt reaches 45 degrees; for example 30 keeps it and 50
        // closes it. Offsets near 360 are also at least 45, so they close it too.
        if (dialogFragment == null) return;

        if (deg >= 45) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    void updateCover(float offset) {

        // The scaler is created before the null checks so it exists even when called with no feed
        // bound.
        if (rotationHelper == null) {
            rotationHelper = new RotateCoverScaler();
        }

        if (null == feed || feed.video == null || mCover == null) {
            return;
        }

        // A one-shot layout listener records the cover height; it removes itself after the first
        // layout even if the height was still 0, and a later call registers a new one.
        if (coverHeight <= 0) {
            mCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mCover.getHeight() > 0) {
                        coverHeight = mCover.getHeight();
                    }
                    mCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // fitScale gives x and y factors that fit the video size into screen width by cover
        // height, or by screen height until the cover has been measured.
        float[] fitScaleArray = FitScaleUtils.fitScale(feed.video.width, feed.video.height, ScreenUtils.getScreenWidth(), coverHeight <= 0 ? ScreenUtils.getScreenHeight() : coverHeight);
        // Rotatable feeds multiply the fit factors by the rotation-dependent scale and tilt the
        // cover; others reset rotation to 0 so a recycled holder keeps no tilt.
        if (isRotatable()) {
            float scale = rotationHelper.calculateScale(offset, feed.video.width, feed.video.height, ScreenUtils.getScreenWidth(), coverHeight <= 0 ? ScreenUtils.getScreenHeight() : coverHeight);
            mCover.setScaleX(fitScaleArray[0] * scale);
            mCover.setScaleY(fitScaleArray[1] * scale);
            mCover.setRotation(offset);
        } else {
            mCover.setScaleX(fitScaleArray[0]);
            mCover.setScaleY(fitScaleArray[1]);
            mCover.setRotation(0);
        }

    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(FeedDeleteEvent event) {
        if (event.data != null) {
            Object deleteData = event.data.data;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssistEvent(AssistEvent event) {
        // Only events for this holder's feed are handled, matched by comparing the event id with
        // the feed id as a string.
        if (event != null && event.data != null && event.data.data != null && event.feedId != null && feed != null && event.feedId.equals(String.valueOf(feed.feedId))) {
            if (mAssistBtn != null) {
                setAssistState(event.data.data.state != 1);
                // Writing the new state into the feed lets a later rebind show the same assist
                // state.
                if (feed != null && feed.assistance != null) {
                    feed.assistance.state = event.data.data.state;
                }
            }
            // The first assist while the activity is alive shows the assist guide once, and it is
            // marked shown only if it opened. Otherwise a toast appears only when the event asks
            // for it, as the double-tap path does.
            if (getContext() != null && getContext() instanceof FragmentActivity && !((FragmentActivity) getContext()).isFinishing() && GuidePreferences.shouldShowAssistGuide(getContext())) {
                AssistGuideDialog dialogFragment = AssistGuideDialog.show((FragmentActivity) itemView.getContext(),
                        AssistGuideDialog.class, null, null, null, null, null);
                if (dialogFragment != null) {
                    GuidePreferences.setAssistGuideShown(getContext());
                }
            } else {
                if (event.showToast) {
                    ToastUtils.makeText(App.get(), App.get().getResources().getString(R.string.new_guild_assist_success_toast), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percentage) {
        // Any percentage below 100 counts as buffering; exactly 100 hides the indicator.
        if (percentage < 100) {
            showLoading();
        } else {
            hideLoading();
        }

    }

    void hideLoading() {
        // Cancels the pending delayed task so it cannot bring the indicator back after this hide.
        handler.removeCallbacks(hideLoadingTask);
        mLoadingView.hide();
    }

    void showLoading() {
        if (isLoading) return;
        // Showing the loading indicator also closes the guide dialog.
        showGuideDialog(false);
        mLoadingView.reset();
    }

    @Override
    public void onProgressUpdate(long position, long duration) {
        // toInt clamps both values into the progress bar's int range; for example a duration of
        // 90000 ms sets max to 90000.
        mProgressBar.setMax(toInt(duration));
        mProgressBar.setProgress(toInt(position));
        // The cover stays up as a fallback until playback passes 2000 ms, then it is hidden.
        if (null != mCover && mCover.getVisibility() == View.VISIBLE && position > 2 * 1000) {
            ViewUtil.setVisibility(mCover, View.GONE);
        }
    }

    @Override
    public void onSelected() {
        // Arms the one-second loading task, offers the rotate guide unless the privacy dialog is
        // pending, and sends the show pingback.
        handler.postDelayed(hideLoadingTask, 1000);
        showLoginDialog(true);
        sendShowPingback();
    }


    @Override
    public void onDeselected() {

        isLoading = false;
        isPlaying = false;
        isStopped = false;
        // Restores the cover and clears progress before the presenter is dropped; after this,
        // presenter calls are no-ops until setPresenter runs again.
        resetPlayerView();
        presenter = null;
        longClickHandler.release();
        handler.removeCallbacks(hideTipTask);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Cancels the delayed loading task so it cannot run on a holder that has been unbound.
        handler.removeCallbacks(hideLoadingTask);
    }

    void handleClick(View v) {
        // Each branch dispatches on the view id and returns, so at most one action and one
        // pingback run per click.
        if (v.getId() == R.id.player_share_btn) {
            share();
            return;
        }

        if (v.getId() == R.id.player_assist_btn) {
            doAssist(false);
            return;
        }

        // Opens the uploader page when user data exists, then sends the uploader pingback.
        if (v.getId() == R.id.player_user_icon || v.getId() == R.id.player_user_name) {
            if (feed != null && feed.user != null) {
                AuthorPageRouter.create(feed.user.uid, "", "", "").navigation();
            }
            ClickPbParam pingback = buildClickParam();
            if (pingback == null) {
                return;
            }
            pingback.setRseat("uploader_rseat").setR(FeedUtils.getUploaderId(feed)).send();
            return;
        }
        if (v.getId() == R.id.player_more_btn) {
            // The more sheet opens only from a FragmentActivity context, but its pingback is sent
            // either way.
            if (getContentView() != null && getContentView().getContext() != null && getContentView().getContext() instanceof FragmentActivity) {
                moreDialog = CardViewComponent.show((FragmentActivity) getContentView().getContext(), CardViewComponent.class, feed, "", "", "", null);
                if (moreDialog != null) {
                    moreDialog.setListener(this);
                }
            }
            ClickPbParam pingback = buildClickParam();
            if (pingback == null) {
                return;
            }
            pingback.setRseat("more_btn_rseat").send();
            return;
        }
    }

    // 未登录时由登录切面拦截
    @NeedLogin
    void doAssist(boolean showToast) {
        String action;
        // canAssist picks the request; it changes only through setAssistState, for example when
        // the matching AssistEvent arrives.
        if (canAssist) {
            RxAssist.assist(0, String.valueOf(feed.feedId), FeedUtils.getUploaderId(feed), showToast);
            action = "like";
        } else {
            RxAssist.cancelAssist(0, String.valueOf(feed.feedId), FeedUtils.getUploaderId(feed));
            action = "cancel";
        }
        ClickPbParam pingback = buildClickParam();
        if (pingback != null) {
            pingback.setRseat("help_rseat").setParam("a", action).send();
        }
    }


    void resetPlayerView() {
        // Puts the page back to its pre-play look: cover shown, progress hidden and zeroed, guide
        // closed, loading task cancelled, and long-press handler rebound to the current feed.
        ViewUtil.setVisibility(mCover, View.VISIBLE);
        ViewUtil.setVisibility(mProgressBar, View.GONE);
        showGuideDialog(false);
        mProgressBar.setProgress(0);
        handler.removeCallbacks(hideLoadingTask);
        longClickHandler.bindFeed(feed);
    }


    void handleDislike() {
        // Shows the toast, lets the presenter drop the current item if one is set, then sends the
        // dislike pingback with r_fbtag 0.
        Toast.makeText(App.get(), App.get().getResources().getString(R.string.feed_negative_toast), Toast.LENGTH_SHORT).show();
        resetPresenter();

        ClickPbParam pingback = buildClickParam();
        if (pingback == null) {
            return;
        }
        pingback.setRseat("dislike_rseat").setParam("a", "dislike").setParam("r_fbtag", "0").send();
    }


    void resetPlayback() {
        // Unlocks rotation, which the guide dialog had locked, then toggles; after completion
        // isStopped is true, so this replays from the start.
        setRotationLocked(false);
        togglePlayback();
    }

    void sendPlayPingback() {
        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("play_bfzt").send();
    }

    @Override
    public void onReplayClick() {
        // onReplayClick and onReplay share one path: restart playback and send the play pingback.
        resetPlayback();
        sendPlayPingback();
    }

    @Override
    public void onReplay() {
        resetPlayback();
        sendPlayPingback();
    }

    @Override
    public void onDislikeClick() {
        // Both dislike callbacks share handleDislike.
        handleDislike();
    }

    @Override
    public void onDislike() {
        handleDislike();
    }

    @Override
    public void onShareClick() {
        // Opens sharing and then resumes or restarts playback behind it.
        share();
        resetPlayback();
    }

    void share() {
        if (itemView != null && itemView.getContext() != null && itemView.getContext() instanceof Activity) {
            // The dialog is shown only when the feed carries share data, but the share pingback is
            // sent whether or not it appeared.
            DetailShareDialogWrapper dialogWrapper = new DetailShareDialogWrapper((Activity) itemView.getContext(), "", 0L, "", 100);
            if (feed != null && feed.shareData != null) {
                dialogWrapper.setShareInfo(feed.shareData.title, feed.shareData.description, feed.shareData.ShareUrl, feed.shareData.imageUrl, feed.shareData.ShareUrl);
                dialogWrapper.showDialog();
            }
        }

        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("share_rseat").setParam("a", "share").send();
    }

    boolean isRotatable() {
        // Only feedStyle 1 is treated as rotatable; a null feed is not.
        return null != feed && feed.feedStyle == 1;
    }

    @Override
    public Context getContext() {
        // Falls back to the application context when there is no item view.
        return itemView == null ? QyContext.getAppContext() : itemView.getContext();
    }

    @Override
    public void onTopicClick() {
        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("topic_rseat").send();
    }

    @Override
    public String getCe() {
        return null;
    }

    @Override
    public String getRpage() {
        return null;
    }

    @Override
    public void onRotationChanged(float offset) {
        if (isRotatable()) {
            // Controls stay visible within the allowed tilt range and become INVISIBLE outside it,
            // so layout does not shift. Non-rotatable feeds always hide the rotate icon and keep
            // the bottom area.
            if (isInRotateRange(offset)) {
                ViewUtil.setVisibility(mRotateable, View.VISIBLE);
                ViewUtil.setVisibility(mBottomArea, View.VISIBLE);
            } else {
                ViewUtil.setVisibility(mRotateable, View.INVISIBLE);
                ViewUtil.setVisibility(mBottomArea, View.INVISIBLE);
            }
            dismissMoreOnDrag(offset);
            if (mCover.getVisibility() == View.VISIBLE) {
                // The cover is turned by the negative offset, and only while it is visible, since
                // the playing video replaces it.
                updateCover(-offset);
            }
        } else {
            ViewUtil.setVisibility(mRotateable, View.INVISIBLE);
            ViewUtil.setVisibility(mBottomArea, View.VISIBLE);
        }
    }

    @Override
    public void onPlayPause() {
        // Marks playing, clears loading, shows the guide dialog (which locks rotation) and sends
        // the play pingback.
        isPlaying = true;
        hideLoading();
        showGuideDialog(true);
        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("play_bfzt").send();
    }

    @Override
    public void onPlayComplete() {
        // Marks the item stopped so the next tap replays, and hides progress behind the guide
        // dialog.
        isStopped = true;
        ViewUtil.setVisibility(mProgressBar, View.GONE);
        showGuideDialog(true);
    }

    /**
     * 是否正在展示引导弹窗
     */
    @Override
    public boolean isGuideDialogShowing() {
        return guideDialog != null;
    }


    @Override
    public void onSlideUp() {
        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("play_up").send();
    }

    @Override
    public void onSlideDown() {
        ClickPbParam pingback = buildClickParam();
        if (pingback == null) return;
        pingback.setRseat("play_down").send();
    }

    public void setPlayer(RotatePlayerHost play) {
        // A null host is ignored and the previous reference is kept.
        if (play != null) {
            this.playerRef = new WeakReference<>(play);
        }
    }

    @Override
    public View getContentView() {
        return itemView;
    }


    public void showGuideDialog(boolean show) {
        if (show) {
            // Does nothing if a guide is already up. Rotation is locked only when a
            // FragmentActivity is available to host the dialog.
            if (guideDialog != null) return;
            if (getContentView() != null && getContentView().getContext() != null && getContentView().getContext() instanceof FragmentActivity) {
                setRotationLocked(true);
                guideDialog = GuideDialog.show((FragmentActivity) getContentView().getContext(), GuideDialog.class, feed, "", "", "", null);
            }
            if (guideDialog != null) {
                guideDialog.setListener(this);
            }
        } else {
            if (guideDialog != null) {
                // Clearing the field lets the next show create a new dialog. Closing does not
                // unlock rotation; showPlayingView and resetPlayback do that.
                guideDialog.dismissAllowingStateLoss();
                guideDialog = null;
            }
        }
    }

    void setRotationLocked(boolean lock) {
        // Without a presenter, locking and unlocking are silently skipped.
        if (presenter != null) {
            if (lock) {
                presenter.lockRotation();
            } else {
                presenter.unlockRotation();
            }
        }
    }

    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onReportClick() {
        if (getContentView().getContext() != null) {
            // After confirmation the presenter reports the current item, the host removes this
            // position from the list, and the video id is reported when a video exists.
            new ConfirmReportDialog(getContentView().getContext(), new ConfirmReportDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (FullScreenRotateVH.this.presenter != null) {
                        FullScreenRotateVH.this.presenter.reportCurrent();
                    }
                    if (playerRef != null && playerRef.get() != null) {
                        playerRef.get().removeItem(position);
                    }

                    if (feed.video != null) {
                        RxReport.report(feed.video.tvId);
                    }
                }
            }).show();
        }
    }

    void resetPresenter() {
        if (presenter != null) {
            presenter.dislikeCurrent();
        }
    }

    void showLoginDialog(boolean isPrivacy) {
        // The rotate guide appears only for a rotatable feed with no guide already shown, a live
        // FragmentActivity, and the preference still allowing it.
        if (isRotatable() && dialogFragment == null && getContext() != null && getContext() instanceof FragmentActivity
                && !((FragmentActivity) getContext()).isFinishing() && GuidePreferences.shouldShowRotateGuide(getContext())) {
            // When called from onSelected and the privacy dialog must show first, the guide waits;
            // onPrivacyApproved calls again with false so the guide can follow agreement.
            if (isPrivacy && isPrivacy && PrivacyDialogHelper.shouldShow((Activity) getContext())) {
                return;
            }
            dialogFragment = RotateGuideDialog.show((FragmentActivity) itemView.getContext(),
                    RotateGuideDialog.class, null, null, null, null, null);
            // The guide is marked as shown only if it actually opened.
            if (dialogFragment != null) {
                GuidePreferences.setRotateGuideShown(getContext());
            }
        }
    }

    @Override
    public void onPlayError(Object error) {
        // Setting isLoading keeps buffering updates from showing the indicator over the error, and
        // the cover comes back.
        isLoading = true;
        resetPlayerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyApproved(PrivacyAgreedEvent event) {
        showLoginDialog(false);
    }

    @Override
    public void setPresenter(PlayerPresenter presenter) {
        this.presenter = presenter;
        if (feed != null) {
            // bind also pushes the rotatable flag when a presenter is already set, so either call
            // order leaves the presenter in sync.
            this.presenter.setRotatable(isRotatable());
        }
    }

    @Override
    public void onRenderStart(String streamInfo) {
        // Setting isLoading here keeps later buffering updates from showing the indicator while
        // playing.
        isLoading = true;
        isStopped = false;
        isPlaying = false;
        showPlayingView();
        // A non-empty stream info shows a toast with the feed's bitstream and that info.
        if (!TextUtils.isEmpty(streamInfo)) {
            TextToast.makeText(App.get(), "下发的码流：" + feed.video.bitstream + ", " + streamInfo, Toast.LENGTH_SHORT).show();
        }
    }

    void showPlayingView() {
        // Unlocks rotation, schedules the tip to hide after 5 s, clears loading, swaps the cover
        // for the video, closes the guide and shows progress.
        setRotationLocked(false);
        handler.postDelayed(hideTipTask, 5000);
        hideLoading();
        ViewUtil.setVisibility(mCover, View.GONE);
        showGuideDialog(false);
        ViewUtil.setVisibility(mProgressBar, View.VISIBLE);

    }


    boolean isInRotateRange(float offset) {
        // && binds tighter than ||, so the allowed tilt is 0 to 60 or 330 to 360; for example 45
        // and 340 are in, 200 is out.
        return offset >= 0 && offset <= 60 || offset >= 330 && offset <= 360;
    }

    @Override
    public Feed getFeed() {
        return feed;
    }

    void setAssistState(boolean fav) {
        if (mAssistBtn == null) return;
        // true means not yet assisted: the to-do drawable, its color, and canAssist set so the
        // next action assists; false shows the done drawable and turns the next action into
        // cancel.
        if (fav) {
            mAssistBtn.setTextColor(Color.parseColor("#0dfcff"));
            mAssistBtn.setCompoundDrawablesWithIntrinsicBounds(getContentView().getContext().getResources().getDrawable(R.drawable.player_assist_todo_btn), null, null, null);
            this.canAssist = true;
        } else {
            mAssistBtn.setCompoundDrawablesWithIntrinsicBounds(getContentView().getContext().getResources().getDrawable(R.drawable.player_assist_done_btn), null, null, null);
            mAssistBtn.setTextColor(Color.parseColor("#ff0aa6"));
            this.canAssist = false;
        }
    }

    int toInt(long duration) {
        // Clamps long millisecond values to the int range; for example 3000000000 becomes
        // Integer.MAX_VALUE, and smaller values are cast unchanged.
        return duration < Integer.MAX_VALUE ? (int) duration : Integer.MAX_VALUE;
    }

    ClickPbParam buildClickParam() {
        // Returns null when there is no host or it has been collected, so every caller checks
        // before sending. Otherwise the parameter is prefilled with rpage, block, feed params,
        // content id, bstp, uploader id and ce.
        if (this.pingbackRef != null && this.pingbackRef.get() != null) {
            return new ClickPbParam(this.pingbackRef.get().getRpage()).setBlock(this.blockName).
                    setParams(FeedUtils.getPingbackParams(this.feed)).setR(String.valueOf(FeedUtils.getContentId(this.feed))).
                    setBstp(this.pingbackRef.get().getBstp()).setUpid(FeedUtils.getUploaderId(feed)).setCe(this.pingbackRef.get().getCe());
        }
        return null;
    }

    void sendShowPingback() {
        if (null != pingbackRef && null != pingbackRef.get()) {
            new ShowPbParam(pingbackRef.get().getRpage()).setBlock(blockName)
                    .setR(String.valueOf(FeedUtils.getContentId(feed))).setParams(FeedUtils.getPingbackParams(feed))
                    .setBstp(pingbackRef.get().getBstp()).setUpid(FeedUtils.getUploaderId(feed)).setCe(pingbackRef.get().getCe())
                    .send();
            // The feed is flagged as having sent its block pingback only when the pingback
            // actually went out.
            feed.tempInfoEntity.hasSendBlockPingback = true;
        }
    }

    public void initGesture() {
        final GestureDetector detector = new GestureDetector(App.get(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture so
                // it can recognise taps and double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only assists, never cancels, and asks for the success toast.
                if (FullScreenRotateVH.this.canAssist) {
                    FullScreenRotateVH.this.doAssist(true);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayback();
                return super.onSingleTapConfirmed(e);
            }
        });
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (detector != null) {
                    // The detector's result decides whether the touch is consumed.
                    return detector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });
    }

    void togglePlayback() {
        // A stopped item replays; otherwise playback pauses or resumes. Both are skipped when no
        // presenter is set.
        if (!isStopped) {
            if (presenter != null) {
                presenter.togglePlay();
            }
        } else {
            if (presenter != null) {
                presenter.replay();
            }
        }
    }
}
