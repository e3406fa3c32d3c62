/*
 * Header row for a user's video list that shows the total as "共N个视频", with N formatted by
 * CountFormatter.formatCount.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;

public class VideoCountHeaderHolder extends ContextViewHolder {
    TextView countView;
    int layoutRes = R.layout.p_pub_user_video_list_header;

    public VideoCountHeaderHolder(View itemView, Context context) {
        super(itemView, context);
        countView = (TextView) itemView.findViewById(R.id.p_pub_tv_user_video_count);
    }

    /**
     * Uses countView from the constructor, so the item view must contain
     * p_pub_tv_user_video_count.
     */
    public void setVideoCount(int videoCount) {
        countView.setText(String.format("共%s个视频", CountFormatter.formatCount(videoCount, "")));
    }
}
