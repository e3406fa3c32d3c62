package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.android.widgets.TextToast;

/**
 * Content-area click for a published row. It sends a click pingback, then opens or explains the
 * video depending on its status.
 */
class UserVideoListItemHolder$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final UserVideoListItemHolder holder;

    UserVideoListItemHolder$2(UserVideoListItemHolder holder) {
        this.holder = holder;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserVideoListItemVH.java", UserVideoListItemHolder$2.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.holder.UserVideoListItemVH$2", "android.view.View", "v", "", "void"), 86);
    }

    static final void onContentClickInternal(UserVideoListItemHolder$2 clickListener, View view, JoinPoint joinPoint) {
        try {
            Map<String, String> reserved = new HashMap<>();
            // Every pingback carries the signed-in user id under pu2.
            reserved.put("pu2", PassportUtil.getUserId());
            String pageName;
            String block;
            String seat;
            // Block and seat come from the cached status field, while navigation below reads
            // entity.t.status; the two can differ after a bind with no status. 1 is auditting and
            // 0 is audit_failed. 2 uses video_upload for both values. Anything else, including
            // null, is draft.
            if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 1) {
                pageName = UserVideoListFragment.uploadPageName;
                block = "auditting";
                seat = "cover";
            } else if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 0) {
                pageName = UserVideoListFragment.uploadPageName;
                block = "audit_failed";
                seat = "cover";
            } else if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 2) {
                pageName = UserVideoListFragment.uploadPageName;
                block = "video_upload";
                seat = "video_upload";
            } else {
                pageName = UserVideoListFragment.uploadPageName;
                block = "draft";
                seat = "cover";
            }
            PingbackHelper.sendClickEvent("", pageName, block, seat, reserved);
            if (clickListener.holder.entity != null && clickListener.holder.entity.t != null
                    && clickListener.holder.entity.t.status != null) {
                // Status 2 opens the feed only when one is attached; otherwise nothing happens.
                if (clickListener.holder.entity.t.status.intValue() == 2 && clickListener.holder.entity.feed != null) {
                    PingbackHelper.sendFeedEvent(clickListener.holder.entity.feed, UserVideoListFragment.uploadPageName,
                            "video_upload", "video_upload");
                } else if (clickListener.holder.entity.t.status.intValue() == 1) {
                    // While auditing, a pan URL is opened and the method returns early, though the
                    // finally still runs. Without one, a toast says the video cannot be viewed
                    // yet.
                    if (!TextUtils.isEmpty(clickListener.holder.entity.t.ugcVideoPanUrl)) {
                        PingbackHelper.sendActivityEvent((Activity) null, clickListener.holder.entity.t.ugcVideoPanUrl,
                                PassportUtil.getUserName(), clickListener.holder.entity.t.displayName);
                        return;
                    }
                    TextToast.makeText(App.get(), "正在审核，暂时无法查看视频", 0).show();
                } else if (clickListener.holder.entity.t.status.intValue() == 0) {
                    // Status 0 only shows a toast; any other status does nothing here.
                    TextToast.makeText(App.get(), "审核未通过，无法查看视频", 0).show();
                }
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new ItemContentClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
