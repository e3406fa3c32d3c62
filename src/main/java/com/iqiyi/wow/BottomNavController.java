/*
 * Runs the bottom navigation bar, hosting the feed fragment at index 0 and the discover fragment
 * at index 1, and listens to its own tab changes to update the tab icons. bindViews must be called
 * before any tab change can draw anything, since both state methods return early while tabViews is
 * null. Re-tapping the tab that is already shown adds state_checked, and the home tab then plays a
 * one-second rotation. Moving to another tab removes that state, on the home tab after 200 ms and
 * with a scaling transition. release cancels the delayed reset and unbinds the views.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class BottomNavController extends FragmentPagerHelper implements FragmentPagerHelper.TabChangeListener {

	@BindView(R.id.bottom_nav_layout)
	ConstraintLayout bottomNavLayout;
	@BindView(R.id.bottom_home)
	ImageView homeTab;
	@BindView(R.id.bottom_discovery)
	ImageView discoverTab;
	@BindView(R.id.bottom_camera)
	ImageView recordTab;

	Unbinder binder;
	ImageView[] tabViews;
	/**
	 * Runs the delayed home-tab reset on the main thread; release removes anything still queued.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Held weakly so the controller does not keep the activity alive; onRecordClick checks it
	 * before use.
	 */
	WeakReference<Activity> activityRef;

	public BottomNavController(@NonNull FragmentManager fragmentManager, int containerId, @NonNull Activity activity) {
		super(fragmentManager, containerId);

		activityRef = new WeakReference<>(activity);

		super.addTabChangeListener(this);
		// The order of these calls sets the indices that showFragment(0) and showFragment(1) use
		// in the click handlers.
		addFragment(new FeedFragment());
		addFragment(new DiscoverFragment());
	}

	@Override
	public void onTabChanged(int oldIndex, Fragment oldFragment, int newIndex, Fragment newFragment) {
		if (tabViews == null || tabViews.length <= newIndex) {
			return;
		}

		for (int i = 0; i < tabViews.length; i++) {
			ImageView tab = tabViews[i];

			int[] states = null;
			// Non-selected tabs drop to state_empty. A selected tab that already has
			// state_selected is left alone so it keeps state_checked.
			if (i != newIndex) {
				states = new int[]{android.R.attr.state_empty};
			}else {
				if (DrawableStateUtils.indexOf(tab.getDrawableState(), android.R.attr.state_selected) != -1) {
					continue;
				}
				states = new int[]{android.R.attr.state_selected};
			}

			tab.setImageState(states, false);
		}

		// Ends running transitions only on a real switch, so a re-tap does not cut short the
		// animation it is about to start.
		if (oldFragment != newFragment) {
			TransitionManager.endTransitions(bottomNavLayout);
		}

		// selected is true only when the same fragment is shown again; for example, tapping home
		// while home is shown checks the tab and rotates it.
		setTabSelected(newIndex, oldFragment == newFragment);
	}

	public void setTabSelected(int index, boolean selected) {
		if (tabViews == null || tabViews.length <= index) {
			return;
		}

		final ImageView tab = tabViews[index];

		int[] drawableState = tab.getDrawableState();
		if (selected) {
			int[] newState = DrawableStateUtils.addState(drawableState, android.R.attr.state_checked);

			// Comparing the states stops a repeated call from restarting the transition when
			// nothing changed.
			if (!Arrays.equals(newState, drawableState)) {
				tab.setImageState(newState, false);
				if (tab == homeTab) {
					TransitionManager.beginDelayedTransition(bottomNavLayout, new RotatingImageTransition().addTarget(tab).setInterpolator(new LinearInterpolator()).setDuration(1000));

				}
			}
		}else {
			int[] newState = DrawableStateUtils.removeState(drawableState, android.R.attr.state_checked);
			if (!Arrays.equals(newState, drawableState)) {

				final int[] finalNewState = newState;
				if (tab == homeTab) {
					// finalNewState is computed now, so after 200 ms the tab gets the state from
					// the time of the call, followed by a 200 ms scale.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tab.setImageState(finalNewState, false);
							TransitionManager.beginDelayedTransition(bottomNavLayout, new ScalingImageTransition().addTarget(tab).setInterpolator(new DecelerateInterpolator()).setDuration(200));
						}
					}, 200);

				}else {
					tab.setImageState(newState, false);
				}
			}
		}
	}

	public void bindViews(@NonNull View view) {
		binder = ButterKnife.bind(this, view);

		// Holds only the two fragment tabs, whose array positions match the fragment indices; the
		// record button is not a tab.
		tabViews = new ImageView[] {homeTab, discoverTab};

		// The record button is hidden when hardware encoding is not supported.
		if (!VideoRecordActivityStartHelper.isHardwareEncodeSupported()) {
			ViewUtil.setVisibility(recordTab, View.GONE);
		}
	}

	/**
	 * binder is set only in bindViews, so this must not be called before it.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		binder.unbind();
	}

	@OnSingleClick(R.id.bottom_home)
	public void onHomeClick() {
		new ClickPbParam(currentRpage())
				.setCe(currentCe())
				.setBlock("bottom_nav")
				.setRseat("homepage").send();
		showFragment(0);
	}

	@OnSingleClick(R.id.bottom_discovery)
	public void onDiscoverClick() {
		new ClickPbParam(currentRpage())
				.setCe(currentCe())
				.setBlock("bottom_nav")
				.setRseat("discover").send();
		showFragment(1);
	}

	@OnSingleClick(R.id.bottom_camera)
	public void onRecordClick() {
		new ClickPbParam(currentRpage())
				.setCe(currentCe())
				.setBlock("bottom_nav")
				.setRseat("record").send();
		// The activity may already have been collected, in which case no recording screen is
		// started.
		if (activityRef != null && activityRef.get() != null) {
			VideoRecordActivityStartHelper.getInstance().start(activityRef.get(), null, null, 0, currentRpage(), "bottom_nav", "record");
		}
	}

	/**
	 * Returns an empty string when the current fragment is not a BaseFragment.
	 */
	public String currentRpage() {
		Fragment fragment = getCurrentFragment();

		if (fragment instanceof BaseFragment) {
			BaseFragment baseFragment = (BaseFragment)fragment;
			return baseFragment.getRpage();
		}
		return "";
	}

	public String currentCe() {
		Fragment fragment = getCurrentFragment();

		if (fragment instanceof BaseFragment) {
			BaseFragment baseFragment = (BaseFragment)fragment;
			return baseFragment.getCe();
		}
		return "";
	}
}
