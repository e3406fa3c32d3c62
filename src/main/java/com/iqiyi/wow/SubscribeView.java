/*
 * Follow and unfollow button for one uploader. A click passes through two around aspects: onClick
 * hands a LoginClickClosure to the login aspect, handleClickAfterLogin hands a FollowClickClosure
 * to the click aspect, and handleFollowClick then shows the loading bar and sends a request tagged
 * with taskId. Results arrive as EventBus events on the main thread while the view is attached.
 * The handlers match taskId and uploaderId, store the new followStatus in weMedia, redraw, show a
 * toast, notify the listener and post a WeMediaEvent so other views for the same uploader update
 * too.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProviderWithShowHide;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.FollowBean;
import venus.FollowEntity;
import venus.WeMediaEntity;

public class SubscribeView extends RelativeLayout
		implements LoginParamProviderWithShowHide, View.OnClickListener {

	@BindView(R.id.ll_to_subscribe)
	View followLayout;

	@BindView(R.id.tv_subscribe)
	TextView subscribeText;

	@BindView(R.id.iv_subscribed)
	ImageView subscribedIcon;

	@BindView(R.id.pb_loading)
	ProgressBar loadingBar;

	/**
	 * The event handlers compare event.taskId with taskId, so views sharing an id react to each
	 * other's results. A view with no id set uses 0.
	 */
	public static final int TASK_ID_FOLLOW = 700001;
	public static final int TASK_ID_UNFOLLOW = 700002;
	public static final int TASK_ID_LOGIN = 700003;
	public final int defaultCornerRadius = 13;
	public final int defaultFillColor = Color.parseColor("#66ffde3b");
	Context context;
	int cornerRadius;
	int loadingWidth;
	int loadingHeight;
	int fillColor;

	Drawable followedDrawable;
	Drawable unfollowedDrawable;
	private WeMediaEntity weMedia;
	FollowStateChangeListener followStateListener;

	int taskId;

	SubscribeViewClickListener clickListener;

	public SubscribeView(Context context) {
		super(context);
		init(context, null);
	}

	public SubscribeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void setOnFollowStateChangeListener(FollowStateChangeListener listener) {
		this.followStateListener = listener;
	}

	public void setSubscribeViewClickListener(SubscribeViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/**
	 * Returns early when attrs is null, as in the one-argument constructor, so every attribute
	 * field keeps its zero or null default. recycle must come last because the TypedArray is
	 * released to the framework.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		if (context == null || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SubscribeView);
		// getDimension returns pixels, and the fallback 13 is used as a raw pixel value.
		cornerRadius = (int) array.getDimension(0, defaultCornerRadius);
		loadingWidth = (int) array.getDimension(2, defaultCornerRadius);
		loadingHeight = (int) array.getDimension(1, defaultCornerRadius);
		fillColor = array.getColor(3, defaultFillColor);
		followedDrawable = array.getDrawable(4);
		unfollowedDrawable = array.getDrawable(5);
		array.recycle();
	}

	void init(Context context, AttributeSet attributeSet) {
		this.context = context;
		readAttributes(context, attributeSet);
		initView(context);
	}

	void initView(Context context) {
		// The layout is inflated with this view as its root, and it must exist before
		// ButterKnife.bind, whose binding looks up the four child views and throws if one is
		// missing.
		inflate(context, 2130969048, this);
		ButterKnife.bind(this);
		LayoutParams params = (LayoutParams) loadingBar.getLayoutParams();
		params.height = loadingHeight;
		params.width = loadingWidth;
		loadingBar.setLayoutParams(params);
		int radius = SizeUtils.dp2px(20);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		followLayout.setBackground(drawable);
		// The whole view is the click target, not just followLayout.
		setOnClickListener(this);
	}

	/**
	 * weMediaEntity must not be null. A followed entity hides the follow button and shows the
	 * icon: status 11 uses followedDrawable, any other followed status uses unfollowedDrawable,
	 * and each falls back to a built-in image when its attribute was not set.
	 */
	void updateFollowState(WeMediaEntity weMediaEntity) {
		if (weMediaEntity.isFollowed()) {
			followLayout.setVisibility(GONE);
			subscribedIcon.setVisibility(VISIBLE);
			if (weMediaEntity.followStatus == 11) {
				if (followedDrawable != null) {
					subscribedIcon.setImageDrawable(followedDrawable);
				} else {
					subscribedIcon.setImageResource(2130837865);
				}
			} else {
				if (unfollowedDrawable != null) {
					subscribedIcon.setImageDrawable(unfollowedDrawable);
				} else {
					subscribedIcon.setImageResource(2130837855);
				}
			}
		} else {
			followLayout.setVisibility(VISIBLE);
			subscribedIcon.setVisibility(GONE);
		}
	}

	/**
	 * A null entity is still stored, after which clicks and events are ignored until a new one is
	 * set.
	 */
	public void setWeMediaBeanAndUpdateView(WeMediaEntity weMedia) {
		this.weMedia = weMedia;
		if (weMedia == null) {
			return;
		}
		updateFollowState(weMedia);
	}

	void showLoading() {
		loadingBar.setVisibility(VISIBLE);
	}

	void hideLoading() {
		loadingBar.setVisibility(GONE);
	}

	/**
	 * Only results for this view's own taskId produce a toast.
	 */
	void showTaskToast(int taskId, String msg) {
		if (taskId != this.taskId) {
			return;
		}
		TextToast.showShortToast(context, msg);
	}

	// 先经登录切面检查登录状态，再经点击切面执行 handleFollowClick
	@NeedLogin(value = 2131296931, rseat = "follow")
	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
		LoginApsect aspect = LoginApsect.aspectOf();
		// The order {view, clicked view, join point} must match the casts in both closures.
		Object[] state = {this, v, joinPoint};
		aspect.handleNeedLogin(new LoginClickClosure(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Built once when the class loads and shared by every click.
	 */
	private static final JoinPoint.StaticPart onClickStaticPart = initJoinPoints();

	private static JoinPoint.StaticPart initJoinPoints() {
		Factory factory = new Factory("SubscribeView.java", SubscribeView.class);
		return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.profile.view.SubscribeView", "android.view.View", "view", "", "void"), 160);
	}

	/**
	 * Second stage, reached through LoginClickClosure: wraps the same state in a
	 * FollowClickClosure for ViewClickAspect.aroundClick.
	 */
	static final void handleClickAfterLogin(SubscribeView ajc$this, View eachTarget, JoinPoint ajc$thisJoinPoint) {
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		Object[] state = {ajc$this, eachTarget, ajc$thisJoinPoint};
		aspect.aroundClick(new FollowClickClosure(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * The loading bar shown here stays visible until a follow or unfollow event hides it. The
	 * finally block reports the join point to the click aspect on every path, including the early
	 * returns.
	 */
	static final void handleFollowClick(SubscribeView ajc$this, View eachTarget, JoinPoint ajc$thisJoinPoint) {
		try {
			if (ajc$this.weMedia == null) {
				return;
			}
			ajc$this.showLoading();
			if (ajc$this.weMedia.isFollowed()) {
				if (ajc$this.clickListener != null) {
					ajc$this.clickListener.onUnfollow(ajc$this.weMedia);
				}
				UserFollowHelper.unfollowUser2(ajc$this.taskId, ajc$this.weMedia.uploaderId);
			} else {
				// The uploader id is compared as text: for a user id of "123", an uploaderId of
				// 123 gives "" + 123 = "123", so following oneself shows a toast and hides the
				// whole view.
				if (PassportUtil.getUserId().equals("" + ajc$this.weMedia.uploaderId)) {
					TextToast.showShortToast(ajc$this.getContext(), "不能关注自己哦");
					ajc$this.hideLoading();
					ajc$this.setVisibility(GONE);
					return;
				}
				if (ajc$this.clickListener != null) {
					ajc$this.clickListener.onFollow(ajc$this.weMedia);
				}
				UserFollowHelper.followUser2(ajc$this.taskId, ajc$this.weMedia.uploaderId);
			}
		} finally {
			ViewClickAspect.getInstance().onClick(ajc$thisJoinPoint);
		}
	}

	@Override
	public void onDialogHide() {
	}

	@Override
	public void onDialogShow() {
	}

	public void setLoginShowOrHideListener(LoginDialog.LoginShowOrHideInterface listener) {
	}

	@Override
	public String getRpage() {
		return PingbackGlobals.getParamHelper().getRpage(this);
	}

	@Override
	public String getCe() {
		return PingbackGlobals.getParamHelper().getCe(this);
	}

	/**
	 * Registered only while attached, so detached views receive no results.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusHelper.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusHelper.unregister(this);
	}

	/**
	 * A failed event, or one from another task, hides the loading bar but shows a toast only for
	 * this view's task. Missing data or a different uploader returns with the bar still showing. A
	 * result that does not mark the uploader followed hides the bar without a toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollowEvent(FollowEvent event) {
		if (!event.success || (event.taskId != taskId)) {
			showTaskToast(event.taskId, "关注失败");
			hideLoading();
			return;
		}
		if (event.data == null || event.data.data == null) {
			return;
		}
		if (weMedia == null || event.userId != weMedia.uploaderId) {
			return;
		}
		weMedia.followStatus = event.data.data.result;
		if (weMedia.isFollowed()) {
			// This view also receives the posted event and reapplies the same status.
			EventBusHelper.post(new WeMediaEvent(weMedia));
			updateFollowState(weMedia);
			showTaskToast(event.taskId, "关注成功");
			if (followStateListener != null) {
				followStateListener.onFollowResult(true);
			}
		}
		hideLoading();
	}

	/**
	 * Mirrors onFollowEvent, except that a successful event whose result still marks the uploader
	 * followed shows the failure toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnfollowEvent(FollowStateEvent event) {
		if (!event.success || (event.taskId != taskId)) {
			showTaskToast(event.taskId, "取消关注失败");
			hideLoading();
			return;
		}
		if (event.data == null || event.data.data == null) {
			return;
		}
		if (weMedia == null || event.userId != weMedia.uploaderId) {
			return;
		}
		weMedia.followStatus = event.data.data.result;
		if (!weMedia.isFollowed()) {
			EventBusHelper.post(new WeMediaEvent(weMedia));
			updateFollowState(weMedia);
			showTaskToast(event.taskId, "解除关注");
			if (followStateListener != null) {
				followStateListener.onFollowResult(false);
			}
		} else {
			showTaskToast(event.taskId, "取消关注失败");
		}
		hideLoading();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollowingStateChangedEvent(WeMediaEvent event) {
		// Matches on uploaderId only. The view is drawn from the event's entity, and its status is
		// copied into weMedia.
		if (event == null || event.entity == null ||
				weMedia == null || event.entity.uploaderId != weMedia.uploaderId) {
			return;
		}
		weMedia.followStatus = event.entity.followStatus;
		updateFollowState(event.entity);
	}

	/**
	 * Called only after a matching result event: true after a successful follow, false after a
	 * successful unfollow.
	 */
	public interface FollowStateChangeListener {
		void onFollowResult(boolean isSuc);
	}

	/**
	 * Called before the request is sent; onFollow is skipped when the user tries to follow
	 * themselves.
	 */
	public interface SubscribeViewClickListener {
		void onFollow(WeMediaEntity weMediaBean);

		void onUnfollow(WeMediaEntity weMediaBean);
	}
}
