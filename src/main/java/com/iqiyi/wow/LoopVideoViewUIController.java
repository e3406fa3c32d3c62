package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.spkit.SPKit;

import venus.DiscoverBannerEntity;

/**
 * The ui controller for the loop playing fragments in the discovery tab page.
 */
public class LoopVideoViewUIController extends BasePresenter {

	final String tag = getClass().getSimpleName();

	/**
	 * The image view used to display the cover image
	 */
	public BannerDraweeView coverView;

	/**
	 * The button shown after the item view fades out
	 */
	View dismissButton;

	/**
	 * The view which contains the click hint tip;
	 */
	ViewStub clickHintStub;

	/**
	 * If true, the click hint has already been shown to the user
	 */
	boolean hintShown;

	/**
	 * The click hint view inflated from the stub
	 */
	View clickHintView;

	/**
	 * The item view presented to user when the loop video plays
	 */
	View itemView;

	/**
	 * The title text attached to the loop video
	 */
	TextView titleView;

	/**
	 * The subtitle text attached to the loop video
	 */
	TextView subtitleView;

	ObjectAnimator hintAnimator;

	DiscoverBannerEntity currentEntity;

	boolean hintPending;

	Handler handler = new Handler();

	/**
	 * The button which helps the user to replay the video
	 */
	View replayButton;

	/**
	 * A holder for all the views used to replay the playing
	 */
	View replayLayout;

	/**
	 * the relevant view stubs
	 */
	ViewStub replayStub;

	ViewStub tipStub;

	boolean clickHintInflated;

	String cachedText = null;

	/**
	 * The views that handles the mobile network tip
	 */
	View tipView;
	View tipCloseButton;
	boolean tipInflated = false;

	/**
	 * Hides the mobile network tip; posted with a 5000 ms delay
	 */
	final Runnable hideTipRunnable = new Runnable() {
		@Override
		public void run() {
			ViewUtil.setVisibility(tipView, View.GONE);
		}
	};

	/**
	 * What the replay button does once connected
	 */
	interface ReplayCallback {
		void replay();
	}

	ReplayCallback replayCallback;

	public LoopVideoViewUIController(PlayerContext control) {
		super(control);
	}

	@Override
	public void bindView(View view) {
		super.bindView(view);
		// Non-ViewGroup views are ignored. The parent is cast to FrameLayout, so any other
		// ViewGroup throws ClassCastException.
		if (view == null || !(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) view;
		ViewGroup content = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.loop_video_ui, parent, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((FrameLayout) parent).addView(content, params);

		coverView = (BannerDraweeView) content.findViewById(R.id.loop_video_cover);
		itemView = content.findViewById(R.id.loop_video_item);
		titleView = (TextView) content.findViewById(R.id.title_text);
		subtitleView = (TextView) content.findViewById(R.id.subtitle_text);

		dismissButton = content.findViewById(R.id.loop_video_dismiss);
		dismissButton.setOnClickListener(new DismissClickListener(this));

		clickHintStub = (ViewStub) content.findViewById(R.id.loop_video_go_to_full_screen_stub);
		// The flag is read from the settings prefs, so the click hint shows only once across
		// launches.
		hintShown = SPKit.getInstance().getSettingSharedPrefs().getBoolean("loop_video_show_click_hint", false);

		tipStub = (ViewStub) content.findViewById(R.id.loop_video_3g_tip_stub);
		replayStub = (ViewStub) content.findViewById(R.id.loop_video_replay_stub);
	}

	@Override
	public boolean onPlayerReset() {
		// When playback stops, the cover is hidden and the fade-out of the item is scheduled.
		coverView.setVisibility(View.GONE);
		scheduleHide();
		return false;
	}

	@Override
	public void onPlaybackEvent(PlayerContext control, String event, String arg) {

	}

	/**
	 * Resets the item view and updates the texts for the newly bound item.
	 */
	public void onItemBound(BaseFeedHolder holder) {

		if (handler != null) {
			// Drops every pending fade, tip or hint callback, since all of them share this
			// handler.
			handler.removeCallbacksAndMessages(null);
		}
		if (itemView != null) {
			// Restores full opacity, which fadeOutItem requires before it will start.
			itemView.setAlpha(1f);
		}
		hintPending = false;

		if (holder == null || !(holder instanceof DiscoverBannerHolder)) {
			return;
		}
		DiscoverBannerEntity entity = ((DiscoverBannerHolder) holder).getCurrentEntity();

		if (entity != null) {
			updateTexts(entity);
		}
	}

	/**
	 * Shows the cover image of the entity about to be played
	 */
	public void updateCover(DiscoverBannerEntity entity) {
		currentEntity = entity;
		if (entity != null && coverView != null) {
			coverView.setVisibility(View.VISIBLE);
			coverView.setImageURI(CoverUrlHelper.getFirstCoverUrl(entity.coverImage));
		}
	}

	/**
	 * Called when the network type changed
	 */
	public void onNetworkChanged(NetworkType networkType) {

		// OFF shows replay and returns before hideReplay. Every other type hides replay, and the
		// mobile types and OTHER also show the tip.
		switch (networkType) {
			case OFF:
				hideTip();
				showReplay();
				return;
			case MOBILE_2G:
			case MOBILE_3G:
			case MOBILE_4G:
			case OTHER:
				showTip();
				break;
			default:
				hideTip();
				break;
		}
		hideReplay();
	}

	public void release() {

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			// After release, scheduleHide and showClickHint skip their delayed work.
			handler = null;
		}
		if (hintAnimator != null) {
			hintAnimator.cancel();
			hintAnimator = null;
		}
	}

	void updateTexts(DiscoverBannerEntity entity) {
		if (titleView != null) {
			titleView.setText(entity.lunboInfo != null && entity.lunboInfo.title != null ? entity.lunboInfo.title : "");
		}

		if (subtitleView != null) {
			// Unlike DiscoverBannerItemView, an empty but non-null subtitle is still shown.
			if (entity.lunboInfo != null && entity.lunboInfo.subtitle != null) {
				subtitleView.setText(entity.lunboInfo.subtitle);
				ViewUtil.setVisibility(subtitleView, View.VISIBLE);
			} else {
				ViewUtil.setVisibility(subtitleView, View.GONE);
			}
		}
	}

	/**
	 * Hides the hints and fades out the item view after a delay
	 */
	void scheduleHide() {

		// The hint and dismiss button hide at once and the item fades 5000 ms later. Calling this
		// again restarts the delay and drops other pending callbacks.
		ViewUtil.setVisibility(clickHintView, View.GONE);
		ViewUtil.setVisibility(dismissButton, View.GONE);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
				handler.postDelayed(hideTipRunnable, 5000);
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					fadeOutItem();
				}
			}, 5000);
		}
	}

	/**
	 * Fades out the item view, then shows the click hint and the dismiss button
	 */
	void fadeOutItem() {

		if (itemView == null || itemView.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only a fully opaque item starts a fade, so a running or finished fade is not restarted.
		if (itemView.getAlpha() < 1) {
			return;
		}
		hintAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f);
		hintAnimator.setDuration(400);
		hintAnimator.setInterpolator(new DecelerateInterpolator());
		hintAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Also runs when the animator is cancelled, because cancel() triggers
				// onAnimationEnd.
				showClickHint();
				ViewUtil.setVisibility(dismissButton, View.VISIBLE);
			}
		});
		hintAnimator.start();
	}

	public void hideReplay() {
		ViewUtils.hide(replayLayout);
	}

	public void showReplay() {
		// The replay layout is inflated once on first use.
		if (replayLayout == null) {
			replayLayout = replayStub.inflate();
			replayButton = replayLayout.findViewById(R.id.replay_button);
			replayButton.setOnClickListener(new ReplayClickListener(this));
		}
		ViewUtils.show(replayLayout);
		if (replayLayout != null) {
			replayLayout.bringToFront();
		}
	}

	public void hideTip() {
		ViewUtil.setVisibility(tipView, View.GONE);
	}

	public void showTip() {
		// A ViewStub can be inflated only once, so tipInflated guards the second call.
		if (!tipInflated) {
			tipView = tipStub.inflate();
			tipCloseButton = tipView.findViewById(R.id.loop_video_3g_tip_close);
			tipCloseButton.setOnClickListener(new TipCloseClickListener(this));
			tipInflated = true;
		}

		// If the tip is already visible, no second auto-hide is posted.
		if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
			return;
		}

		ViewUtil.setVisibility(tipView, View.VISIBLE);
		if (tipView != null) {
			tipView.bringToFront();
		}
		if (handler != null) {
			handler.postDelayed(hideTipRunnable, 5000);
		}
	}

	/**
	 * Resets the views related to this item for replay the item
	 */
	void resetItem() {
		if (itemView != null) {
			if (hintAnimator != null && hintAnimator.isRunning()) {
				// Cancelling fires onAnimationEnd, which shows the hint and dismiss button.
				// scheduleHide below hides them again and restarts the 5000 ms delay.
				hintAnimator.cancel();
			}
			if (itemView.getAlpha() != 1f) {
				itemView.setAlpha(1f);
			}
			scheduleHide();
		}
	}

	/**
	 * After the fade out animation ends, shows the click hint once
	 */
	void showClickHint() {
		// Set and persisted on the first show, before the hint is hidden.
		if (hintShown) {
			return;
		}
		if (!clickHintInflated) {
			clickHintView = clickHintStub.inflate();
			clickHintInflated = true;
		}
		SPKit.getInstance().getSettingSharedPrefs().putBoolean("loop_video_show_click_hint", true);
		hintShown = true;
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewUtil.setVisibility(clickHintView, View.GONE);
				}
			}, 5000);
		}
	}
}
