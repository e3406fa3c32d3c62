/*
 * Builds and sends click pingbacks for card actions. doPingback gathers statistics into one Bundle
 * from the event's pingback extras and the page statistics, and may add a playing flag, before
 * handing it to PingbackDispatcher. handlePingbackType may send a second click pingback from a
 * copy of that bundle when the card's pingback type is "live_tab". An extra pingback follows when
 * the policy asks for one and sending is not suppressed. isPlaying takes the video data of the
 * first row that has one and compares its id with the page's current player.
 */
package org.velreren.android.card.v3.actions;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.velreren.android.analytics.statistics.page.PageStatistics;
import org.velreren.android.card.v3.pingback.ExtraPingbackSender;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.utils.CardVideoDataUtils;
import org.velreren.basecard.common.video.utils.CardVideoManagerUtils;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.action.IAction;
import org.velreren.basecard.v3.action.IActionContext;
import org.velreren.basecard.v3.context.LoginResultHolder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.statistics.CardStatistics;
import org.velreren.basecard.v3.event.AbsEventData;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.pingback.PingbackDispatcher;
import org.velreren.basecard.v3.policy.PingbackPolicy;
import org.velreren.basecard.v3.utils.CardDataUtils;

@Keep
public abstract class AbstractAction<T extends IActionContext> implements IAction<T> {
    /**
     * Bundle key for the "1"/"0" playing flag; the same name is the statistics field checked in
     * needSendPlayerStatus.
     */
    static String STATUS_KEY = "isplay";

    @Override
    public void doPingback(T model, LoginResultHolder pageContext, String blockButtonId,
                           AbsEventData item, Bundle stat, boolean doNotSend) {
        // A null stat becomes a fresh Bundle, so the putAll and putString calls below always have
        // a target.
        if (stat == null) {
            stat = new Bundle();
        }
        if (item == null || item.getPingbackExtras() == null) {

        } else {
            Bundle bundle = item.getPingbackExtras();
            stat.putAll(bundle);
        }
        // Page statistics are merged after the event extras, so on a shared key the page value
        // wins.
        if (pageContext != null) {
            PageStatistics info = pageContext.getPageStatistics();
            if (info != null) {
                Bundle bundle = info.toBundle();
                stat.putAll(bundle);
            }

        }


        // Written only when the event's statistics carry isplay "1"; the key then holds "1" if
        // isPlaying is true, else "0".
        if (needSendPlayerStatus(item)) {
            stat.putString(STATUS_KEY, isPlaying(pageContext, item) ? "1" : "0");
        }
        // With no holder, the click pingback reports position 0.
        CardModelHolder itemWrapper = CardDataUtils.getCardModelHolder(item);
        // Runs before the main click pingback, while stat holds every merged key; it only reads
        // stat and sends from its own copy.
        handlePingbackType(itemWrapper, stat, model, blockButtonId, item);
        PingbackDispatcher.sendClickPingback(
                model == null ? null : model.getContext(),
                itemWrapper == null ? 0 : itemWrapper.getPosition(),
                blockButtonId,
                item, stat
        );
        // doNotSend suppresses only the extra pingback; the click pingbacks above are sent either
        // way.
        if (doNotSend) {

        } else {
            if (PingbackPolicy.needExtraPingback(item)) {
                if (pageContext != null) {
                    ExtraPingbackSender.send(pageContext, item);
                }
            }
        }

    }

    void handlePingbackType(CardModelHolder wrapper, @NonNull Bundle stat, T model, String blockButton, AbsEventData item) {
        if (wrapper == null) {
            return;
        }
        Card card = wrapper.getCard();
        if (card == null) {
            return;
        }
        CardStatistics stat1 = card.getStatistics();
        if (stat1 == null) {
            return;
        }
        // Only cards whose statistics name the "live_tab" type get this second click pingback,
        // with its own target_url and "t" values.
        if ("live_tab".equals(stat1.pingback_type)) {
            Bundle newBundle = new Bundle(stat);//不能改stat
            newBundle.putString("target_url", "https://pingback.example/v5/yxzb/livetab");
            newBundle.putString("t", "901");
            PingbackDispatcher.sendClickPingback(model == null ? null : model.getContext(), wrapper.getPosition(), blockButton, item, newBundle);
        }
    }

    /**
     * Uses the first row of the holder that yields video data; if rows two and three both carry
     * video, row two's id is compared. The result is true only when the current player holds that
     * same video id and its video view is not attached. Any null along the way gives false.
     */
    boolean isPlaying(LoginResultHolder pageContext, AbsEventData item) {
        CardModelHolder wrapper = CardDataUtils.getCardModelHolder(item);
        if (wrapper == null) {
            return false;
        }
        CardVideoData videoData = null;
        for (IViewModel row : wrapper.getModelList()) {
            CardVideoData tmp = CardVideoDataUtils.getVideoData(row);
            if (tmp != null) {
                videoData = tmp;
                break;
            }
        }
        if (pageContext == null || videoData == null) {
            return false;
        }
        ICardVideoManager manager = CardVideoManagerUtils.getVideoManager(pageContext);
        if (manager != null) {
            ICardVideoPlayer player = manager.getCurrentPlayer();
            if (player != null && TextUtils.equals(videoData.getVideoId(), player.getVideoId()) && !player.isVideoViewAttached()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe check that the event's statistics set isplay to exactly "1".
     */
    boolean needSendPlayerStatus(AbsEventData item) {
        return item != null && item.getEvent() != null && item.getEvent().getStatistics() != null && "1".equals(item.getEvent().getStatistics().isplay);
    }
}
