/*
 * Supplies the card video framework with video data, player instances, preloading and a video
 * layer. queryVideoData reads a range of video data from an adapter. createPlayer links a
 * callback, window manager and player, then restores the window mode. setCardVideoDataList hands
 * preload data to the preload manager unless the device is on mobile network with mobile preload
 * turned off. getVideoLayer creates one layer on first use and returns it afterwards.
 */
package org.velreren.android.card.video;

import com.iqiyi.card.ad.ui.layer.AdCardVideoLayer;

import com.velreren.baselib.net.NetWorkTypeUtils;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.preload.PreloadManager;
import org.teldetix.video.preload.PreloadVideoData;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.NetworkHelper;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.video.layer.VideoLayer;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.impl.AbsCardVideoManager;
import org.velreren.basecard.common.video.player.impl.CardVideoPlayer;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.video.CardVideoDataUtils;
import org.velreren.basecard.v3.video.CardVideoFactory;



public class CardVideoPlayerManager extends AbsCardVideoManager {
    VideoLayer layer;

    @Override
    public List<CardVideoData> queryVideoData(ICardAdapter c, int from, int to) {
        // A null adapter yields an empty list instead of a lookup.
        return c == null ? Collections.emptyList() : CardVideoDataUtils.getVideoDataList(c, from, to);
    }

    @Override
    public ICardVideoPlayer createPlayer(int mode) {
        CardPlayerCallback playerCallback = new CardPlayerCallback(mActivity);
        CardVideoWindowManager windowManager = new CardVideoWindowManager(mActivity, playerCallback);

        CardVideoPlayer player = new CardVideoPlayer.Builder()
                .setActivity(mActivity)
                .setVideoManager(this)
                .setWindowManager(windowManager)
                .setDisplayMode(mode)
                .setVideoFactory(CardVideoFactory.getInstance())
                .setPlayerConfig(mPlayerConfig)
                .setAutoStart(mAutoStart)
                .setAvailability(ICardVideoPlayer.PlayerState.AVAILABLE)
                .setPlayerCallback(playerCallback)
                .setContainerDelegate(new ContainerDelegate())
                .build();


        // The callback is built before the player, because both the window manager and the builder
        // need it, and it only gets its player after build.
        playerCallback.setPlayer(player);

        restoreWindowMode(player);
        return player;
    }

    @Override
    public void setCardVideoDataList(List<CardVideoData> list) {
        // Locking on the manager makes overlapping calls run one after another.
        synchronized (this) {
            if (shouldSkipPreload()) {
                return;
            }
            List<PreloadVideoData> ids = CardVideoPreloadHelper.toPreloadData(list);
            if (!CardUtils.isNullOrEmpty(ids)) {
                // The list is reversed before preloading, so [a, b, c] is submitted as [c, b, a].
                Collections.reverse(ids);
                PreloadManager.getInstance().preload(ids);
                CardLog.d("CardVideoPlayerManager", "Preload: ", ids.size());
            }
        }
    }

    /**
     * True only when the network is mobile and mobile preload is disabled; any other network state
     * lets preloading go ahead.
     */
    boolean shouldSkipPreload() {
            if (NetworkHelper.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(CardStatics.getContext()))
                    && !VideoPlayerUtils.isMobilePreloadEnabled()) {
                return true;
            }
        return false;
    }

    @Override
    public VideoLayer getVideoLayer() {
        // Lazily created on the first call and then reused; the check is not synchronized.
        if (layer == null) {
            layer = new AdCardVideoLayer();
        }
        return layer;
    }

}
