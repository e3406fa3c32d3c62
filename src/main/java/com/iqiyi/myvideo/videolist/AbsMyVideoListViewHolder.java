/*
 * Base row holder for a video list in a RecyclerView. The constructor binds child views and wires
 * click handling, and subclasses fill rows through bindData and supply the edit, delete, retry and
 * extra actions. bindStatus maps a numeric status to a coloured label and resets the flag fields,
 * which refreshVisibility then applies to the masks, update time, counters and more button, so
 * callers need both, in that order. Taps reach onClick: the row runs clickAction, the retry mask
 * runs retryAction, and the more area opens a MorePopView whose edit and delete buttons follow the
 * same flags.
 */
package com.iqiyi.myvideo.videolist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.videougc.R;

import org.velreren.basecore.widget.ToastUtils;

public abstract class AbsMyVideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	/**
	 * Row layout resource; it is static and not final, so one assignment changes it for every
	 * reader.
	 */
	public static
	@LayoutRes
	int itemLayoutId = R.layout.my_video_list_item_view;

	public MyVideoListActivity activity;
	public String pingbackPage = "myvideo";
	public String pingbackBlock = "";

	public View contentView;
	public SimpleDraweeView coverImageView;
	public View retryUploadMask;
	public View uploadingMask;
	public TextView uploadingPercentText;
	public ProgressBar uploadingProgressBar;
	public TextView durationText;
	public TextView stateSignText;
	public TextView titleText;
	public ImageView moreBtn;
	public View moreBtnContent;
	public TextView updateTimeText;
	public View propertyCountContent;
	public TextView hotCountText;
	public ImageView hotCountIcon;
	public TextView commentCountText;
	public TextView likeCountText;

	/**
	 * Adapter position passed at construction; nothing in this class updates it later.
	 */
	public int position;
	/**
	 * Display flags set by bindStatus or by subclasses; they reach the views only when
	 * refreshVisibility runs.
	 */
	public boolean uploadingMaskVisible;
	public boolean retryMaskVisible;
	public boolean statusShown;
	public boolean editEnabled;
	public boolean deleteEnabled;
	public boolean updateTimeVisible;
	public boolean propertyCountVisible;
	/**
	 * Run on a row tap. bindStatus resets it to null, so it must be assigned after each bindStatus
	 * call or row taps do nothing.
	 */
	public Runnable clickAction;
	/**
	 * Filled once per holder from the create methods in the instance initializer below.
	 */
	public Runnable editAction;
	public Runnable deleteAction;
	public Runnable retryAction;
	public Runnable extraAction;

	/**
	 * Shows a wait hint. The Toast is made on first run with activity as context and reused
	 * afterwards, and the five actions that follow work the same way.
	 */
	public Runnable pleaseWaitAction = new Runnable() {
		@Override
		public void run() {
			if(pleaseWaitToast == null){
				pleaseWaitToast = ToastUtils.makeText(activity,"请稍后",Toast.LENGTH_SHORT);
			}
			pleaseWaitToast.show();
		}
	};

	public Runnable uploadFailedAction = new Runnable() {
		@Override
		public void run() {
			if(uploadFailedToast == null){
				uploadFailedToast = ToastUtils.makeText(activity,"上传失败，请重试",Toast.LENGTH_SHORT);
			}
			uploadFailedToast.show();
		}
	};

	public Runnable auditPassedAction = new Runnable() {
		@Override
		public void run() {
			if(auditPassedToast == null){
				auditPassedToast = ToastUtils.makeText(activity,"审核通过后即可查看",Toast.LENGTH_SHORT);
			}
			auditPassedToast.show();
		}
	};

	public Runnable publishFailedAction = new Runnable() {
		@Override
		public void run() {
			if(publishFailedToast == null){
				publishFailedToast = ToastUtils.makeText(activity,"内容发布失败，暂不支持查看",Toast.LENGTH_SHORT);
			}
			publishFailedToast.show();
		}
	};

	public Runnable auditFailedAction = new Runnable() {
		@Override
		public void run() {
			if(auditFailedToast == null){
				auditFailedToast = ToastUtils.makeText(activity,"审核未通过，暂不支持查看",Toast.LENGTH_SHORT);
			}
			auditFailedToast.show();
		}
	};

	public Runnable offlineAction = new Runnable() {
		@Override
		public void run() {
			if(offlineToast == null){
				offlineToast = ToastUtils.makeText(activity,"内容已下线，暂不支持查看",Toast.LENGTH_SHORT);
			}
			offlineToast.show();
		}
	};

	/**
	 * Cached per holder by the matching actions above, and null until that action first runs.
	 */
	Toast pleaseWaitToast;
	Toast uploadFailedToast;
	Toast auditPassedToast;
	Toast publishFailedToast;
	Toast auditFailedToast;
	Toast offlineToast;

	public AbsMyVideoListViewHolder(MyVideoListActivity activity, View contentView, int position) {
		super(contentView);
		this.activity = activity;
		this.contentView = contentView;
		this.position = position;
		this.bindViews(contentView);
	}

	/**
	 * Subclass hook that copies one item into the bound views; with an Object parameter, each
	 * subclass casts to its own item type.
	 */
	public abstract void bindData(Object data);

	public abstract Runnable createEditAction();

	public abstract Runnable createDeleteAction();

	public abstract Runnable createRetryAction();

	public abstract Runnable createExtraAction();

	{
		editAction = createEditAction();
		deleteAction = createDeleteAction();
		retryAction = createRetryAction();
		extraAction = createExtraAction();
	}

	/**
	 * Applies the flag fields. GONE, not INVISIBLE, makes hidden parts give up their space. The
	 * more button shows when at least one of edit or delete is allowed, so edit false with delete
	 * true still shows it.
	 */
	public void refreshVisibility() {
		uploadingMask.setVisibility(uploadingMaskVisible ? View.VISIBLE : View.GONE);
		retryUploadMask.setVisibility(retryMaskVisible ? View.VISIBLE : View.GONE);
		updateTimeText.setVisibility(updateTimeVisible ? View.VISIBLE : View.GONE);
		propertyCountContent.setVisibility(propertyCountVisible ? View.VISIBLE : View.GONE);
		moreBtn.setVisibility(editEnabled || deleteEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Resets every flag to its default (all enabled, no masks, no click action), then sets only
	 * the status label. It changes no other visibility, so refreshVisibility must be called
	 * afterwards. statusShown becomes true only for 1001, 1002 and 1003.
	 */
	public void bindStatus(int sourceStatus) {
		statusShown = false;
		editEnabled = true;
		deleteEnabled = true;
		updateTimeVisible = true;
		propertyCountVisible = true;
		uploadingMaskVisible = false;
		retryMaskVisible = false;
		clickAction = null;

		switch(sourceStatus){
			// Codes 0 and -2 produce the same red label.
			case 0:
				stateSignText.setText("发布失败");
				stateSignText.setTextColor(Color.parseColor("#ff4747"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_red);
				stateSignText.setVisibility(View.VISIBLE);
				break;
			case -1:
				stateSignText.setText("审核不通过");
				stateSignText.setTextColor(Color.parseColor("#ff4747"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_red);
				stateSignText.setVisibility(View.VISIBLE);
				break;
			case -2:
				stateSignText.setText("发布失败");
				stateSignText.setTextColor(Color.parseColor("#ff4747"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_red);
				stateSignText.setVisibility(View.VISIBLE);
				break;
			case -3:
				stateSignText.setText("已下线");
				stateSignText.setTextColor(Color.parseColor("#999999"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_gray);
				stateSignText.setVisibility(View.VISIBLE);
				break;
			// -4, 2 and any unlisted code clear the label and hide it with INVISIBLE, so it keeps
			// its layout space.
			case -4:
			case 2:
			default:
				stateSignText.setText(null);
				stateSignText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				stateSignText.setText("审核中");
				stateSignText.setTextColor(Color.parseColor("#11c80b"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_green);
				stateSignText.setVisibility(View.VISIBLE);
				break;
			case 1001:
				//上传中
				stateSignText.setText("上传中");
				stateSignText.setTextColor(Color.parseColor("#11c80b"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_green);
				stateSignText.setVisibility(View.VISIBLE);
				statusShown = true;
				break;
			case 1002:
				//上传失败
				stateSignText.setText("上传失败");
				stateSignText.setTextColor(Color.parseColor("#ff4747"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_red);
				stateSignText.setVisibility(View.VISIBLE);
				statusShown = true;
				break;
			case 1003:
				//草稿
				stateSignText.setText("草稿");
				stateSignText.setTextColor(Color.parseColor("#999999"));
				stateSignText.setBackgroundResource(R.drawable.my_video_status_text_bg_gray);
				stateSignText.setVisibility(View.VISIBLE);
				statusShown = true;
				break;
		}
	}

	/**
	 * Called from the constructor. It looks up each child by id once, so later binds reuse the
	 * references. Only the row, the retry mask and the more area get this holder as click
	 * listener, and onClick compares against exactly those three views.
	 */
	public void bindViews(View contentView) {
		this.contentView.setOnClickListener(this);
		coverImageView = contentView.findViewById(R.id.video_image_view);
		retryUploadMask = contentView.findViewById(R.id.video_retry_upload_mask_content);
		retryUploadMask.setOnClickListener(this);
		uploadingMask = contentView.findViewById(R.id.video_uploading_mask_content);
		uploadingPercentText = contentView.findViewById(R.id.video_uploading_percent_text);
		uploadingProgressBar = contentView.findViewById(R.id.video_uploading_progressbar);

		durationText = contentView.findViewById(R.id.video_duration_text);
		stateSignText = contentView.findViewById(R.id.video_state_sign_text);
		titleText = contentView.findViewById(R.id.video_title_text);
		moreBtn = contentView.findViewById(R.id.video_more_btn);
		moreBtnContent = contentView.findViewById(R.id.video_more_btn_content);
		moreBtnContent.setOnClickListener(this);
		updateTimeText = contentView.findViewById(R.id.video_update_time_text);
		propertyCountContent = contentView.findViewById(R.id.video_property_count_content);
		hotCountText = contentView.findViewById(R.id.video_hot_count_text);
		hotCountIcon = contentView.findViewById(R.id.video_hot_count_icon);
		commentCountText = contentView.findViewById(R.id.video_comment_count_text);
		likeCountText = contentView.findViewById(R.id.video_like_count_text);
	}

	@Override
	public void onClick(View v) {
		// A new popup is built on every tap, so its button visibility follows the flags at tap
		// time. It opens directly below moreBtn with no offset, and a "more" click event is sent.
		if (v == moreBtnContent){
			MorePopView morePopView = createMorePopView();
			morePopView.showAsDropDown(moreBtn,0,0);
			new ClickPbParam(pingbackPage)
					.setBlock(pingbackBlock)
					.setRseat("more")
					.send();
		}else if (v == this.contentView){
			if (this.clickAction != null){
				this.clickAction.run();
			}
		}else if(v == this.retryUploadMask){
			if(this.retryAction != null){
				this.retryAction.run();
			}
		}
	}

	/**
	 * Each button listener runs its action, dismisses the popup and sends a click event only when
	 * the action is non-null; with a null action a tap leaves the popup open and logs nothing. The
	 * listeners capture the local morePopView, so it must stay effectively final.
	 */
	MorePopView createMorePopView() {
		MorePopView morePopView = new MorePopView(activity);
		morePopView.editButton.setVisibility(editEnabled ? View.VISIBLE : View.GONE);
		morePopView.deleteButton.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
		morePopView.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editAction != null){
					editAction.run();
					morePopView.dismiss();
					new ClickPbParam(pingbackPage)
							.setBlock(pingbackBlock)
							.setRseat("edit")
							.send();
				}
			}
		});
		morePopView.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteAction != null){
					deleteAction.run();
					morePopView.dismiss();
					new ClickPbParam(pingbackPage)
							.setBlock(pingbackBlock)
							.setRseat("deleted")
							.send();
				}
			}
		});
		return morePopView;
	}

	/**
	 * Wrap-content popup holding the edit and delete buttons from its own layout; the owner sets
	 * their visibility and listeners after construction.
	 */
	public static class MorePopView extends PopupWindow {
		public View editButton;
		public View deleteButton;

		public MorePopView(Context context) {
			super(context);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			final View rootView = layoutInflater.inflate(R.layout.my_video_list_item_more_pop, null, false);
			this.setContentView(rootView);
			// Focusable, so the popup takes input while shown; the background is a fully
			// transparent ColorDrawable.
			this.setFocusable(true);
			this.setBackgroundDrawable(new ColorDrawable(0));
			this.editButton = rootView.findViewById(R.id.more_pop_edit_btn);
			this.deleteButton = rootView.findViewById(R.id.more_pop_delete_btn);
		}

		/**
		 * Draws a filled white upward triangle in its top-left corner, with apex at (5dp, 0) and
		 * base from (10dp, 6dp) back to (0, 6dp), so it is 10dp wide and 6dp tall. Each
		 * constructor sets the paint colour itself because they share no init method.
		 */
		public static class MorePopViewGuideView extends View
		{
			Paint arrowPaint = new Paint();

			public MorePopViewGuideView(Context context) {
				super(context);
				this.arrowPaint.setColor(Color.parseColor("#ffffffff"));
			}

			public MorePopViewGuideView(Context context, @Nullable AttributeSet attrs) {
				super(context, attrs);
				this.arrowPaint.setColor(Color.parseColor("#ffffffff"));
			}

			public MorePopViewGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
				this.arrowPaint.setColor(Color.parseColor("#ffffffff"));
			}

			@Override
			public void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				// A new Path is built on every draw, and SizeUtils.dp2px scales its size to screen
				// density.
				Path arrowPath = new Path();
				arrowPath.moveTo(SizeUtils.dp2px(5.0F),0);
				arrowPath.lineTo(SizeUtils.dp2px(10.0F), SizeUtils.dp2px(6.0F));
				arrowPath.lineTo(0,SizeUtils.dp2px(6.0F));
				arrowPath.close();
				canvas.drawPath(arrowPath, this.arrowPaint);
			}
		}

	}

}
