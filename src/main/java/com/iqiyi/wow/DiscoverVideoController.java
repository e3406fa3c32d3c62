/*
 * Keeps one floating video player lined up over the banner chosen in a RecyclerView feed. loadItem
 * picks a banner holder, records it as the current or pending item, moves a global-layout listener
 * onto its view and calls onLayoutReady, which copies that view's offset and size relative to the
 * RecyclerView into the container's margins. playVideo creates the player lazily through initView,
 * which also wires a presenter that flags completion and advances, and a LoopVideoViewUIController
 * for cover, texts, tips and replay. Pager scrolls, list scrolls, network changes and resume then
 * hide, pause, resume or restart playback using the inherited position fields.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import venus.DiscoverBannerEntity;
import venus.DiscoverBean;

public class DiscoverVideoController extends FloatingViewController {

	DiscoverBannerEntity currentEntity = null;

	/**
	 * Whether the current video has completed playing
	 */
	boolean completed = false;

	/**
	 * The controller that shows tips and contains operational logic
	 */
	LoopVideoViewUIController loopController;

	public DiscoverVideoController(Activity activity, ViewGroup group) {
		super(activity, group);
	}

	/**
	 * Called when the page scrolls
	 */
	public void onPagerScrolled(ViewPager pager, float positionOffset, int positionOffsetPixels) {

		cancelScheduled();
		if (container == null
				|| pager == null
				|| !isAttached()) {
			hide();
			return;
		}
		onLayoutReady();
		if (anchorView != null) {
			int[] tempPostion = new int[2];
			anchorView.getLocationInWindow(tempPostion);
			// Hides once the page has slid more than 70% of its width in either direction; for a
			// 1000 px wide anchor, a window x of 701 or -701 hides it.
			if (Math.abs(tempPostion[0]) > anchorView.getWidth() * 0.7) {
				hide();
			}
		}
	}

	/**
	 * Called when the recycler view scrolls
	 */
	@Override
	protected void onScrolled2(RecyclerView view, int offsetX, int offsetY) {
		super.onScrolled2(view, offsetX, offsetY);

		// A current holder that has been unbound no longer owns the anchor, so the player is
		// hidden.
		if ((currentItem != null) && (!currentItem.isBound())) {
			hide();
		}
	}

	/**
	 * Called to bind with an item inside the list. This item may not the current item, therefore it should be verified
	 * before doing any logic.
	 */
	@Override
	public void loadItem(PageRefreshable holder, int index, boolean leavesScreen, boolean autoPlay) {

		if (holder == null
				|| !holder.isBound()
				|| !isResumed()
				|| index < 0
				|| index >= adapter.getItemCount()) {
			return;
		}

		// Runs after the guard but before the type check, so non-banner holders still attach.
		onAttached();

		if (!(holder instanceof DiscoverBannerHolder)) {
			return;
		}

		DiscoverBannerHolder bannerHolder = (DiscoverBannerHolder) holder;

		DiscoverBannerEntity entity = bannerHolder.getCurrentEntity();
		if (!DiscoverBean.isVideo(entity)) {
			hide();
			return;
		}

		// When a different entity was playing before, the current item is cleared before the index
		// comparison below.
		if (bannerEntity != null
				&& bannerEntity.video != null
				&& bannerEntity != entity) {
			resetPlayingPosition();
		}

		// Same index: re-anchor, then play only when the player is idle, or when it is playing a
		// finished video and the holder has exactly one entity, so a lone banner loops.
		if (index == currentIndex) {

			// Nothing has been played yet, so every position is cleared and no listener is added.
			if (bannerEntity == null) {
				nextItem = null;
				pendingIndex = -1;
				currentItem = null;
				currentIndex = -1;
				return;
			}

			setCurrentItem(index, holder);
			if (pendingIndex != index) {
				pendingIndex = index;
			}
			anchorView = currentItem.getView();
			if (anchorView != null) {
				// The old listener is removed before a new one is added so the anchor never keeps
				// two.
				anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
				layoutListener = new ViewLayoutListener(anchorView);
				anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
			onLayoutReady();
			if (isAttached()) {
				if (controller != null
						&& ((!isControllerPlaying())
						|| (isControllerPlaying()) && completed && bannerHolder.getEntityCount() == 1)) {
					if (autoPlay) {
						playVideo(bannerEntity);
					}
				}
			}

		} else {

			if (pendingIndex != index) {
				pendingIndex = index;
			}
			// First load uses the new index as scrollOffset; later loads use the previous
			// currentIndex.
			if (currentIndex == -1) {
				scrollOffset = index;
			} else {
				scrollOffset = currentIndex;
			}
			setCurrentItem(index, holder);
			currentEntity = entity;
			if (anchorView != null) {
				anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
			anchorView = currentItem.getView();
			if (anchorView != null) {
				layoutListener = new ViewLayoutListener(anchorView);
				anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
			onLayoutReady();

			if (isAttached()) {
				// bannerEntity changes only while attached, so replay and resume keep using the
				// last attached entity.
				bannerEntity = entity;
				if (autoPlay) {
					playVideo(entity);
				}
			}
		}


	}

	public void resetPlayingPosition() {
		setCurrentItem(-1, null);
	}

	/**
	 * Called when the network state of the app switched
	 */
	public void onNetworkStateChanged(NetworkType networkType) {
		// Going offline refreshes the page and pauses; any other type resumes an idle player. The
		// loop controller hears every change and shows the replay button on OFF.
		if (networkType == NetworkType.OFF) {
			if (currentItem != null) {
				currentItem.refreshPage();
			}
			if (controller != null) {
				controller.pause();
			}
		} else if (controller != null && !isControllerPlaying()) {
			controller.resume();
		}
		if (loopController != null) {
			loopController.onNetworkChanged(networkType);
		}
	}

	/**
	 * Starts playing the video of the given entity.
	 */
	public void playVideo(DiscoverBannerEntity entity) {
		// Non-video entities are skipped before entity.video.tvId is read below.
		if (!DiscoverBean.isVideo(entity)) {
			return;
		}
		if (controller == null) {
			initView();
		}
		onAttached();
		if (currentItem != null) {
			currentItem.onPlayStart();
		}
		PlayParams params = new PlayParams();
		params.playerType = PlayerType.PLAYERTYPE_PUMA.ordinal();
		params.tvid = entity.video.tvId;
		params.autoPlay = true;
		if (loopController != null) {
			loopController.updateCover(entity);
		}
		controller.play(params, false);
		controller.start();
		// Cleared for every new play; the presenter's onComplete sets it back to true.
		completed = false;
		if (loopController != null) {
			loopController.onItemBound(currentItem);
		}
	}

	boolean isHolderVisible(DiscoverBannerHolder holder, RecyclerView recyclerView) {
		if (holder == null) {
			return false;
		}

		// Visibility threshold passed to ViewVisibility.isCoveredBy.
		int percent = 70;

		if (ViewVisibility.isCoveredBy(holder.getCurrentVideoContainer(), recyclerView, percent)) {
			return true;
		}

		return false;
	}

	/**
	 * Sets the first sufficiently visible banner holder as the pending item.
	 */
	@Override
	public void requestLoad() {
		if (recyclerView != null) {
			// The cast requires a LinearLayoutManager on the list.
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int first = manager.findFirstVisibleItemPosition();
			int last = manager.findLastVisibleItemPosition();

			// Scans visible positions top to bottom and stops at the first banner holder that
			// passes isHolderVisible; later ones are ignored.
			for (int index = first; index <= last; ++index) {
				RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);
				if (viewHolder != null && viewHolder instanceof DiscoverBannerHolder) {
					DiscoverBannerHolder holder = (DiscoverBannerHolder) viewHolder;
					if (isHolderVisible(holder, recyclerView)) {
						setPendingItem(index, holder);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onLayoutReady() {

		// The anchor must exist and, on KitKat and above where isAttachedToWindow exists, be
		// attached; otherwise the player is hidden.
		if (anchorView == null) {
			hide();
			return;
		}

		// Checks whether the anchor view is available
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !anchorView.isAttachedToWindow()) {
			hide();
			return;
		}

		int[] positionInWindow = new int[2];
		anchorView.getLocationInWindow(positionInWindow);

		int[] tempPostion = new int[2];
		recyclerView.getLocationInWindow(tempPostion);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

		// Offsets are taken relative to the RecyclerView in window coordinates: an anchor at
		// window y 500 under a list at y 200 gives topMargin 300.
		int top = positionInWindow[1] - tempPostion[1];
		int left = positionInWindow[0] - tempPostion[0];
		int width = anchorView.getWidth();
		int height = anchorView.getHeight();

		// Unchanged geometry only makes sure the container is visible, avoiding another layout
		// request.
		if (left == params.leftMargin
				&& top == params.topMargin
				&& width == params.width
				&& params.height == height) {

			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}
			visible = true;
		} else {
			params.topMargin = top;
			params.leftMargin = left;
			params.width = width;
			params.height = height;

			// The scale of the anchor's grandparent is copied with pivot 0,0, so the container
			// grows from the same top-left corner its margins place.
			if (anchorView.getParent() != null && anchorView.getParent().getParent() != null) {
				View scaledView = (View) anchorView.getParent().getParent();
				float scale = scaledView.getScaleX();
				container.setScaleX(scale);
				container.setScaleY(scale);
				container.setPivotY(0);
				container.setPivotX(0);
				container.postInvalidate();
			}
			// A zero-sized anchor falls back to screen width and a 16:9 height: 1080 gives 1080 *
			// 9 / 16 = 607.5, cast to 607.
			if (params.width == 0 || params.height == 0) {
				params.width = PPScreenUtils.getScreenWidth();
				params.height = (int) (params.width * 9 / 16f);
			}

			container.setLayoutParams(params);
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}
			visible = true;
			if (PlayerCompatUtils.isHardwareDecodeSupported()) {
				int radius = SizeUtils.dp2px(5);
				OutlineUtils.setRoundCorners(container, radius);
			}
		}
	}

	@Override
	protected void initView() {
		Activity activity = getActivity();
		if (activity != null) {
			// Without an activity nothing is created and controller stays null.
			controller = new FloatingController(activity);

			controller.setPlayerContext(null);
			PlayerContext playerContext = controller.getControl();
			PlayerComponent listenerComponent = controller.getComponent(ComponentKey.LISTENER);

			if (listenerComponent != null && listenerComponent instanceof ListenerComponent) {
				((ListenerComponent) listenerComponent).setScaleType(new MatrixScaleType());
			}

			// The presenter never intercepts; on completion it flags completed and calls advance,
			// and the other overrides only delegate to super.
			BarragePresenter presenter = new BarragePresenter(playerContext) {

				@Override
				public boolean shouldIntercept() {
					return false;
				}

				@Override
				public boolean onComplete(PlayerContext playerControl) {
					completed = true;
					advance();
					return false;
				}

				@Override
				public void onPlayerProgress(PlayerContext playerControl, int event, int total) {
					super.onPlayerProgress(playerControl, event, total);
				}

				@Override
				public boolean onPlayerEventLong(PlayerContext playerControl, long progress) {
					return super.onPlayerEventLong(playerControl, progress);
				}

				@Override
				public boolean onPlayerTimeUpdate(PlayerContext playerControl, long totalDuration, long currentPosition) {
					return super.onPlayerTimeUpdate(playerControl, totalDuration, currentPosition);
				}
			};

			PlayerEventBus.getInstance().add(presenter).commit();

			loopController = new LoopVideoViewUIController(playerContext);
			// Replay hides the replay layout and plays bannerEntity again from the start.
			loopController.replayCallback = new LoopVideoViewUIController.ReplayCallback() {
				@Override
				public void replay() {
					loopController.hideReplay();
					playVideo(bannerEntity);
				}
			};
			PlayerEventBus.getInstance().add(loopController).add(controller).commit();

			// The player view goes into the floating container that onLayoutReady positions.
			container.addView(controller);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		autoPlayIfVisible();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (loopController != null) {
			loopController.release();
		}
	}

	/**
	 * Resumes the player or start a newly player if the video view is visible to the user.<p/>
	 * This method will check the video availability directly.
	 */
	protected void autoPlayIfVisible() {
		// Without Wi-Fi the player hides; with a video entity a visible player resumes if idle,
		// while a hidden one triggers an idle-scroll pass to load again.
		if (!PlayerCompatUtils.isWifiConnected()) {
			hide();
		} else if (DiscoverBean.isVideo(bannerEntity)) {
			if (visible) {
				if (!isControllerPlaying()) {
					resumeController();
				}
			} else {
				onScrollStateChanged2(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
			}
		}
	}
}
