/*
 * Shows one banner page: the layout is inflated into this FrameLayout, ButterKnife binds its
 * views, and bindEntity fills the title, an optional subtitle and the cover image from a
 * DiscoverBannerEntity. Clicks on the container go, together with the bound entity, to the
 * listener of a DiscoverBannerHolder that is held only weakly, and showMask or hideMask toggle an
 * overlay.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;

import java.lang.ref.WeakReference;

import venus.DiscoverBannerEntity;

public class DiscoverBannerItemView extends FrameLayout {

	@BindView(R.id.container)
	RelativeLayout feedsVideoContainer;
	@BindView(R.id.mask_view)
	View maskView;

	@BindView(R.id.title_text)
	TextView titleView;
	@BindView(R.id.subtitle_text)
	TextView subtitleView;
	@BindView(R.id.container_layout)
	RelativeLayout containerLayout;
	@BindView(R.id.content_image)
	BannerDraweeView coverImage;

	DiscoverBannerEntity entity;

	/**
	 * Set only by the holder constructor; the other three constructors leave it null, so clicks on
	 * their views are dropped.
	 */
	WeakReference<DiscoverBannerHolder> controllerRef;

	public DiscoverBannerItemView(Context context) {
		super(context);
		initViews(context);
	}

	public DiscoverBannerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DiscoverBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public DiscoverBannerItemView(Context context, DiscoverBannerHolder holder) {
		super(context);
		initViews(context);
		controllerRef = new WeakReference<>(holder);
	}

	void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attachToRoot true adds the layout's children to this view, and binding
		// must come before the hierarchy setup below because it assigns coverImage.
		ButterKnife.bind(this, inflater.inflate(R.layout.discover_banner_item, this, true));

		GenericDraweeHierarchy hierarchy = coverImage.getHierarchy();
		hierarchy.setPlaceholderImage(new PlaceholderDrawable(coverImage));
		hierarchy.setBackgroundImage(null);

		// Corners are rounded by 5 dp only when hardware decoding is supported; otherwise the
		// container keeps square edges.
		if (PlayerCompatUtils.isHardwareDecodeSupported()) {
			int radius = SizeUtils.dp2px(5);
			OutlineUtils.setRoundCorners(containerLayout, radius);
		}
	}

	@OnSingleClick(R.id.container)
	public void onItemClick(View itemView) {
		if (controllerRef == null
				|| controllerRef.get() == null
				|| controllerRef.get().getListener() == null) {
			return;
		}
		// The entity may be null if bindEntity was never called or was given null.
		controllerRef.get().getListener().onBannerPlayClick(controllerRef.get(), itemView, itemView, entity);
	}

	public void bindEntity(DiscoverBannerEntity entity) {
		// Stored before the checks, so a null entity, or one without lunboInfo, still replaces the
		// old one and getImageUrl follows it, while the texts and the image keep their old values.
		this.entity = entity;

		if (entity == null
				|| entity.lunboInfo == null) {
			return;
		}

		titleView.setText(entity.lunboInfo.title);
		// A null or empty subtitle hides the view with GONE so it takes no space.
		if (!TextUtils.isEmpty(entity.lunboInfo.subtitle)) {
			subtitleView.setText(entity.lunboInfo.subtitle);
			ViewUtil.setVisibility(subtitleView, View.VISIBLE);
		} else {
			ViewUtil.setVisibility(subtitleView, View.GONE);
		}

		coverImage.setImageURI(getImageUrl());
	}

	public void showMask() {
		if (maskView.getVisibility() != View.VISIBLE) {
			maskView.setVisibility(View.VISIBLE);
		}
	}

	public void hideMask() {
		if (maskView.getVisibility() == View.VISIBLE) {
			maskView.setVisibility(View.GONE);
		}
	}

	public ViewGroup getFeedsVideoContainer() {
		return feedsVideoContainer;
	}

	public String getImageUrl() {
		if (entity == null) {
			return null;
		}
		return CoverUrlHelper.getFirstCoverUrl(entity.coverImage);
	}

}
