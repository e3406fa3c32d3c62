/*
 * Grid cell holder that shows either a published feed item or a local upload draft as a square
 * thumbnail with a status icon and label. bindFeed and bindDraft each derive status from their
 * source and redraw the cell. The listener gets the holder from the picture's tap and long-press
 * handlers, then uses getStatus, getFeed, getDraft and isSelected to tell which kind of item was
 * bound last.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;

import java.io.File;

import venus.FeedJSONObject;

public class FeedItemViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.production_picture)
	SimpleDraweeView productionPicture;
	@BindView(R.id.iv_production_status_icon)
	ImageView statusIcon;
	@BindView(R.id.tv_production_status_desc)
	TextView statusDesc;
	FeedJSONObject feed;
	FeedItemListener listener;
	UploadItem draft;
	int status;
	boolean selected = false;//绑定草稿时为true

	public FeedItemViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		// The cell side is a third of the screen width less 24dp. For example, on a 1080px screen
		// where dp2px(24) is 72, the side is (1080 - 72) / 3 = 336px.
		int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24)) / 3;
		productionPicture.getLayoutParams().height = width;
		productionPicture.getLayoutParams().width = width;
	}

	public void setListener(FeedItemListener listener) {
		this.listener = listener;
	}

	@OnSingleClick(R.id.production_picture)
	public void onPictureClick() {
		// A tap forwards the holder to listener.onItemShown, and does nothing while no listener is
		// set.
		if (listener != null) {
			listener.onItemShown(FeedItemViewHolder.this);
		}
	}

	@OnLongClick(R.id.production_picture)
	public boolean onPictureLongClick() {
		if (listener != null) {
			listener.onItemClick(FeedItemViewHolder.this);
		}
		// Returning true consumes the long press, so no tap is delivered after it.
		return true;
	}

	public void bindFeed(FeedJSONObject feed) {
		this.feed = feed;
		selected = false;
		if (feed != null) {
			productionPicture.setImageURI(JsonFieldHelper.getCoverUrl(feed));
			String status = "";
			int statusIconResId = 2130837864;
			// A feed without a "status" key is treated as status 2, which shows the like count
			// with the default icon. Codes outside 0 to 2 show an empty label with the default
			// icon.
			this.status = feed.containsKey("status") ? feed._getIntValue("status") : 2;
			switch (this.status) {
				case 1:
					status = "审核中";
					statusIconResId = 2130837867;
					break;
				case 0:
					status = "审核未通过";
					statusIconResId = 2130837858;
					break;
				case 2:
					status = CountUtils.formatCount(feed._getIntValue("likeCount"));
					break;
				default:
					break;
			}
			statusDesc.setText(status);
			statusIcon.setImageResource(statusIconResId);
		}
	}

	/**
	 * 绑定草稿信息
	 */
	public void bindDraft(UploadItem up) {
		this.draft = up;
		selected = true;
		if (this.draft != null) {
			// draft.title is read as a local file path for the thumbnail.
			productionPicture.setImageURI(Uri.fromFile(new File(this.draft.title)));
			String status = "";
			int statusIconResId = 2130837862;
			// progress holds the draft's upload code: 11 is uploading and gets its own icon, 12 is
			// upload failed and 10 is draft. Any other value shows an empty label with the default
			// draft icon.
			this.status = this.draft.progress;
			switch (this.status) {
				case 11:
					status = "上传中";
					statusIconResId = 2130837871;
					break;
				case 12:
					status = "上传失败";
					break;
				case 10:
					status = "草稿";
					break;
				default:
					break;
			}
			statusDesc.setText(status);
			statusIcon.setImageResource(statusIconResId);
		}
	}

	public int getStatus() {
		return status;
	}

	public FeedJSONObject getFeed() {
		return feed;
	}


	public UploadItem getDraft() {
		return draft;
	}

	public boolean isSelected() {
		return selected;
	}
}
