/*
 * Intercepts a card jump on certain list pages and opens a detail fragment over the current
 * activity instead of leaving it, passing along the playing video's on-screen bounds and playback
 * state. tryJumpToDetail checks the page and a switch value, parses the action JSON, pauses and
 * detaches the current card player, and then commits two transactions. The first adds a
 * placeholder FeedDetailFragment that remembers the covered fragment. The second adds the player
 * module's detail page, tagged "FeedDetail", to the back stack. When back pops the detail page,
 * the placeholder restores the covered page and removes itself and this helper as a lifecycle
 * observer.
 */
package org.velreren.android.card.v3;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.card.video.CardPlayersRecycler;
import org.velreren.basecard.common.config.CardSwitchConfig;
import org.velreren.basecard.common.exception.CardException;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.video.IPageOrientationChanger;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.abs.IVideoPageHost;
import org.velreren.basecard.common.video.utils.OrientationUtils;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.common.video.view.abs.ICardVideoViewHolder;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.element.Video;
import org.velreren.basecard.v3.video.bean.CardVideoShareStatus;
import org.velreren.basecard.v3.viewholder.VideoRowViewHolder;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class FeedDetailJumpHelper implements IPageLifeCycleObserver {

    /**
     * Resolved once when the class loads; an activity that contains this pager view is never
     * treated as a detail host.
     */
    static int cardPagerId = CardStatics.getResourcesTool().getResourceIdForID("card_pager");
    /**
     * Matched as a substring of the activity's simple class name, so any class whose name contains
     * one of these entries also qualifies.
     */
    static String[] activityNames = new String[]{"MainActivity", "SecondPageActivity", "CategoryDetailActivity"};

    FragmentActivity activity;
    org.velreren.basecard.v3.adapter.ICardAdapter cardConfig;

    public FeedDetailJumpHelper(FragmentActivity activity, org.velreren.basecard.v3.adapter.ICardAdapter cardConfig) {
        this.activity = activity;
        this.cardConfig = cardConfig;
    }

    /**
     * Returns true when the jump was handled here, or when a detail page is already showing, and
     * false when the caller should make its normal jump. The url argument is parsed as a JSON
     * object carrying biz_id and biz_params.
     */
    public boolean tryJumpToDetail(String url, String rpage, boolean jumpFullScreen, org.velreren.basecard.v3.viewholder.BlockViewHolder viewHolder, org.velreren.basecard.v3.event.IEventBinder eventBinderAdapter) {
        try {
            //如果不在俩页面，直接返回
            if (!isFeedDetailPage(activity)) {
                return false;
            }
            //没有声明支持，直接返回
            if (CardSwitchConfig.getFeedDetailSwitch() != 1) {
                return false;
            }
            // A string that is not valid JSON throws here and lands in the catch, which returns
            // false in release builds and rethrows as a CardException in debug builds.
            JSONObject obj = new JSONObject(url);
            int biz_id = obj.optInt("biz_id");
            JSONObject biz = obj.optJSONObject("biz_params");
            int biz_sub_id = biz.optInt("biz_sub_id");
            // Only this one biz_id and biz_sub_id pair continues. If a fragment with the detail
            // tag already exists, the jump counts as handled and no second page is opened.
            if (biz_id == 102 && biz_sub_id == 104) {
                //是Feed详情页，不需要去做加载
                org.velreren.basecard.v3.page.IDetailPage topFragement = getDetailFragment();
                if (topFragement != null) {
                    return true;
                }
            } else {
                //不是需要到子页面的，直接跳转去
                return false;
            }
            // With jumpFullScreen set, a request built from biz_params is also sent to the player
            // module before the card player is paused.
            if (jumpFullScreen) {
                jumpToPlayer(biz);
            }
            ICardVideoManager cardVideoManager = OrientationUtils.getCardVideoManager(cardConfig);
            ICardVideoPlayer cardVideoPlayer = cardVideoManager != null ? cardVideoManager.getCurrentPlayer() : null;
            if (null != cardVideoPlayer && cardVideoPlayer.isPlaying()) {
                cardVideoPlayer.pause(true);
            }

            Rect rect = null;
            CardVideoShareStatus shareStatus = null;
            if (viewHolder != null) {
                // Finds the video holder at the clicked block's parent row position; its screen
                // bounds become videoRect, so the detail page receives where the video was drawn.
                ICardVideoViewHolder v = OrientationUtils.findVideoViewHolder(cardConfig, viewHolder.getParentHolder().position, eventBinderAdapter);
                if (v != null && v instanceof VideoRowViewHolder) {
                    VideoRowViewHolder topHolder = (VideoRowViewHolder) v;
                    android.view.View topView = topHolder.itemView;
                    // For example, a row measured at 1080 by 608 and placed at screen position (0,
                    // 300) gives left 0, top 300, right 1080 and bottom 908.
                    rect = new Rect();
                    int[] loc = new int[2];
                    topView.getLocationOnScreen(loc);
                    rect.left = loc[0];
                    rect.top = loc[1];
                    rect.right = rect.left + topView.getMeasuredWidth();
                    rect.bottom = rect.top + topView.getMeasuredHeight();
                }
                // Built even when v is not a VideoRowViewHolder; it is null when v or its video
                // data is null.
                shareStatus = buildShareStatus(activity, v, cardVideoPlayer);
            }

            IPageOrientationChanger pageOrientationChanger = cardVideoManager != null ? cardVideoManager.getOrientationChanger() : null;
            if (pageOrientationChanger != null) {
                pageOrientationChanger.onFullScreenChanged(true);
                pageOrientationChanger.restoreOrientation();
            }
            if (cardVideoManager != null) {
                CardPlayersRecycler.clearAll(cardVideoManager);//清除之前所有
                CardPlayersRecycler.remove(cardVideoManager);//移出跳走的
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("videoRect", rect);
            bundle.putParcelable("videoStatus", shareStatus);
            bundle.putString("reg_key", RegKeyHelper.buildRegKey(url, rpage));
            bundle.putBoolean("share_instance", true);
            // Without a share status, both speed flags default to true; otherwise they follow the
            // status, whose needSync is set to true only when the current player still holds this
            // same video.
            bundle.putBoolean("speed_video", (null != shareStatus) ? shareStatus.isSpeedPlay() : true);
            bundle.putBoolean("speed_sync", (null != shareStatus) ? shareStatus.isNeedSync() : true);

            PlayerExBean bean = PlayerExBean.obtain(820);
            bean.bundle = bundle;
            Fragment detailPage = (Fragment) ModuleManager.getInstance().getPlayerModule().getDataFromModule(bean);

            FragmentManager fm = activity.getSupportFragmentManager();
            {
                FragmentTransaction ft = fm.beginTransaction();
                FeedDetailFragment holder = new FeedDetailFragment();
                List<Fragment> fragments = fm.getFragments();
                // The last entry in getFragments is taken as the page being covered.
                holder.setChildFragment(fragments != null ? fragments.get(fragments.size() - 1) : null);
                holder.setHost(cardVideoManager, this);
                ft.replace(android.R.id.content, holder);
                ft.commitAllowingStateLoss();
            }
            // The second transaction places the detail page over the placeholder under the
            // "FeedDetail" tag, which getDetailFragment and the placeholder look up. Because it is
            // on the back stack, popping it re-adds the placeholder, whose onResume then runs with
            // hasResumed already true.
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(android.R.id.content, detailPage, "FeedDetail");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw new CardException(e);
            }
        }
        return false;
    }

    // Only pages without a card pager whose activity name matches one of activityNames
    boolean isFeedDetailPage(FragmentActivity activity) {
        if ((ViewPager) activity.findViewById(cardPagerId) != null) {
            return false;
        }
        String simpleName = activity.getClass().getSimpleName();
        for (String name : activityNames) {
            if (simpleName.contains(name)) {
                return true;
            }
        }
        return false;
    }

    void jumpToPlayer(JSONObject bizParams) {
        // Joins the biz_params and biz_extend_params string fields with "&" after a fixed prefix
        // and URL-decodes the whole string; a missing field adds an empty string.
        Uri uri = Uri.parse(URLDecoder.decode("iqiyi://mobile/player?" + bizParams.optString("biz_params").trim() + "&"
                + bizParams.optString("biz_extend_params").trim()));
        if (uri != null) {
            String feedId = uri.getQueryParameter("feedID");
            String tvId = uri.getQueryParameter("tvid");
            String fromCategoryId = uri.getQueryParameter("from_category_id");
            // The request is sent only for a non-empty feedID; tvid and from_category_id may go
            // into the bundle as null.
            if (!TextUtils.isEmpty(feedId)) {
                PlayerExBean bean = PlayerExBean.obtain(225);
                bean.bundle = new Bundle();
                bean.bundle.putString("feedId", feedId);
                bean.bundle.putString("tvId", tvId);
                bean.bundle.putString("from_category_id", fromCategoryId);
                ModuleManager.getInstance().getPlayerModule().sendDataToModule(bean);
            }
        }
    }

    public org.velreren.basecard.v3.page.IDetailPage getDetailFragment() {
        if (null == activity) {
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Returns null when no fragment carries the detail tag.
        return (org.velreren.basecard.v3.page.IDetailPage) fm.findFragmentByTag("FeedDetail");
    }

    CardVideoShareStatus buildShareStatus(FragmentActivity activity, ICardVideoViewHolder v, ICardVideoPlayer cardVideoPlayer) {
        if (null == v) {
            return null;
        }
        org.velreren.basecard.v3.video.CardV3VideoData cardVideo = (org.velreren.basecard.v3.video.CardV3VideoData) (v.getVideoData());
        if (null == cardVideo) {
            return null;
        }
        CardVideoShareStatus status = new CardVideoShareStatus();
        // Playback details are copied only when the player still holds this exact video object,
        // compared by reference; otherwise the status carries only the URL, title, duration and
        // speed support.
        if (cardVideoPlayer != null && cardVideoPlayer.getVideoWindow() != null && cardVideo == cardVideoPlayer.getLastVideo()) {
            org.velreren.basecard.common.video.view.impl.CardVideoWindow clearVideoWindow = (org.velreren.basecard.common.video.view.impl.CardVideoWindow) cardVideoPlayer.getVideoWindow();
            status.setShowControl(clearVideoWindow.getFootLayer() != null && clearVideoWindow.getFootLayer().getViewVisibility() == View.VISIBLE);
            // setStatus receives the current position, setProgress the play index, and
            // setBufferLength the play time cast to int.
            status.setStatus(cardVideoPlayer.getCurrentPosition());
            status.setDanmakuSupport(cardVideoPlayer.getLastVideo().isDanmakuSupported() && cardVideoPlayer.getLastVideo().isDanmakuEnabled());
            status.setProgress(cardVideoPlayer.getPlayIndex());
            status.setBufferLength((int) cardVideoPlayer.getPlayTime());
            status.setDanmakuSwitch(VideoPlayerUtils.getDanmakuSwitch(activity));
            status.setNeedSync(true);
        }
        status.setUrl(cardVideo.getUrl());
        if (null != cardVideo.data && ((Video) cardVideo.data).item instanceof Block) {
            // The title is the text of the block's first meta item, used only when the video's
            // item is a Block and that meta item exists.
            Meta meta = CardUtils.getItem(((Block) ((Video) cardVideo.data).item).metaItemList, 0);
            if (null != meta) {
                status.setTitle(meta.text);
            }
        }
        // For example, a getDuration of 90 is stored as 90000.
        status.setDuration(cardVideo.getDuration() * 1000);
        status.setSpeedPlay((null != cardVideo.policy && cardVideo.policy.supportSpeedPlay()));
        return status;
    }

    @Override
    public void setUserVisibleHint(boolean show) {
    }

    @Override
    public void onPageVisibleChanged(boolean show) {
        // Visibility, configuration and back-key events are forwarded only while a detail page is
        // present.
        org.velreren.basecard.v3.page.IDetailPage fg = getDetailFragment();
        if (fg != null) {
            fg.onPageVisibleChanged(show);
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        org.velreren.basecard.v3.page.IDetailPage fg = getDetailFragment();
        if (fg != null) {
            fg.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is forwarded. This returns true only when the detail page consumed the
        // key, so otherwise the activity handles back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            org.velreren.basecard.v3.page.IDetailPage fg = getDetailFragment();
            if (fg != null) {
                if (fg.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Placeholder that sits under the detail page. On its first resume it marks the host activity
     * as being in a detail page, then hides and pauses the covered fragment. On a later resume
     * with no detail-tagged fragment left, it undoes all of this and removes itself.
     */
    public static class FeedDetailFragment extends Fragment {
        @Nullable
        Fragment childFragment;
        @Nullable
        FeedDetailJumpHelper jumpHelper;

        @Nullable
        ICardVideoManager videoManager;

        /**
         * Stays false until the first onResume finishes; it tells the initial show apart from the
         * return after the detail page is popped.
         */
        boolean hasResumed;

        public void setChildFragment(@Nullable Fragment childFragment) {
            this.childFragment = childFragment;
        }

        public void setHost(ICardVideoManager videoManager, FeedDetailJumpHelper jumpHelper) {
            this.videoManager = videoManager;
            this.jumpHelper = jumpHelper;
        }

        /**
         * BasePage children use their own visibility hook and other fragments get
         * setUserVisibleHint; exceptions are swallowed outside debug builds.
         */
        void setChildUserVisible(boolean visible) {
            try {
                if (childFragment != null) {
                    if (childFragment instanceof org.velreren.basecard.v3.page.BasePage) {
                        ((org.velreren.basecard.v3.page.BasePage) childFragment).setPageUserVisibleHint(visible);
                    } else {
                        childFragment.setUserVisibleHint(visible);
                    }
                }
            } catch (Exception e) {
                if (CardStatics.isDebug()) {
                    throw e;
                }
            }
        }

        void pauseChildFragment() {
            try {
                if (childFragment instanceof org.velreren.basecard.v3.page.BasePage) {
                    ((org.velreren.basecard.v3.page.BasePage) childFragment).pausePage();
                } else if (childFragment != null) {
                    childFragment.onPause();
                }
            } catch (Exception e) {
                if (CardStatics.isDebug()) {
                    throw e;
                }
            }
        }

        void resumeChildFragment() {
            try {
                if (childFragment instanceof org.velreren.basecard.v3.page.BasePage) {
                    ((org.velreren.basecard.v3.page.BasePage) childFragment).resumePage();
                } else if (childFragment != null) {
                    childFragment.onResume();
                }
            } catch (Exception e) {
                if (CardStatics.isDebug()) {
                    throw e;
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!hasResumed) {
                if (getActivity() instanceof IVideoPageHost) {
                    ((IVideoPageHost) getActivity()).setInDetailPage(true);
                }
                setChildUserVisible(false);
                pauseChildFragment();
            }
            if (getActivity() != null) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment fragmentPage = fm.findFragmentByTag("FeedDetail");
                // A later resume while the detail page is still tagged only sets the flag.
                if (fragmentPage == null && hasResumed) {
                    //说明已经结束了，这个时候，需要让child用户可见，并且让VideoMananger可见
                    setChildUserVisible(true);
                    if (videoManager != null) {
                        videoManager.onResume();
                    }
                    {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(this);
                        ft.commitAllowingStateLoss();
                    }
                    //回退的时候，回退原先的状态
                    if (getActivity() instanceof IVideoPageHost) {
                        ((IVideoPageHost) getActivity()).setInDetailPage(false);
                    }
                    resumeChildFragment();
                    if (jumpHelper != null) {
                        // Detaches the helper from the page lifecycle observable, so lifecycle and
                        // key events are no longer forwarded to it.
                        jumpHelper.cardConfig.getPageLifeCycleObservable().removeObserver(jumpHelper);
                    }
                }
            }
            // Set last, so the first resume takes the hiding path and every later resume takes the
            // restore check.
            hasResumed = true;
        }
    }
}
