/*
 * Turns a click on a feed item into an opened VideoDetailActivity. launchWithHandlers is the entry
 * point: it supplies default play parameters when none are given. When the config asks for it, the
 * first registered ClickHandler that accepts the payload may take the click; otherwise launch
 * runs. launch builds an Intent from the payload, copies the PlayConfig fields into extras and
 * starts the activity through TransitionUtil with a scale-up animation.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.iqiyi.App;

import java.util.ArrayList;
import java.util.List;

import venus.FeedsInfo;
import venus.VideoEntity;

/***
 * 和点击事件相关的逻辑
 * <br/>比如点击后打开哪个播放器
 *
 */
public class PlayerLauncher {
    /**
     * Cleared on every buildIntent call and set only for FeedsInfo payloads, so it reflects the
     * latest click.
     */
    static String feedLabel;

    /**
     * A null payload shows an error toast and returns null. A FeedsInfo or Long payload supplies a
     * content id, and an EmptySerializable is passed whole as preview_data. Any other type yields
     * an Intent with no payload extra.
     */
    static Intent buildIntent(Object payload, byte actState, final PlayConfig video) {
        long tid;

        if (payload == null) {
            Toast.makeText(App.get(), "数据错误", Toast.LENGTH_SHORT).show();
            return null;
        }

        Intent intent = new Intent();
        // -1 means no id was found; contId is written only when tid differs from it.
        tid = -1;
        feedLabel = null;
        if (payload instanceof FeedsInfo) {
            FeedsInfo feed = (FeedsInfo) payload;
            FeedHolder.feedInfo = feed;

            tid = FeedInfoUtils.getNewsId(feed);
            feedLabel = FeedLabelUtils.getLabel(feed);
        } else if (payload instanceof Long) {
            tid = (Long) payload;
        } else if (payload instanceof EmptySerializable) {
            intent.putExtra("preview_data", (EmptySerializable) payload);
        }

        if (tid != -1) {
            intent.putExtra("contId", tid);
        }
        return intent;
    }

    public static PlayConfig createPlayParams(String rpage, String block, String rseat) {
        PlayConfig config = new PlayConfig();
        config.rpage = rpage;
        config.block = block;
        config.rseat = rseat;
        return config;
    }

    public static void launch(Activity activity, Fragment fragment, Object payload, byte actState, final PlayConfig video) {
        Intent intent = buildIntent(payload, actState, video);
        if (intent == null) {
            return;
        }
        if (activity != null) {
            // Without an activity, the application context is used to resolve the target class.
            intent.setClass(activity, VideoDetailActivity.class);
        } else {
            intent.setClass(App.get(), VideoDetailActivity.class);
        }
        // 默认用点击的位置动画启动Activity
        startWithClickLocation(activity, fragment, intent, video);
    }

    private static void startWithClickLocation(Activity activity, Fragment fragment,
                                        Intent intent, final PlayConfig video) {
        Bundle bs = TransitionUtil.makeScaleUpBundle(video.clickLocation);
        ClickLocation location = null;
        // Location is kept only when both click data and an animation bundle exist; otherwise null
        // is written to the config and the extra.
        if (video.clickLocation != null && bs != null) {
            // 保存点击位置信息，用于打开动画
            location = TransitionUtil.toClickLocation(video.clickLocation);
        }
        // Updates the caller's PlayConfig, which putPlayExtras also stores in the Intent, so both
        // carry the same location.
        video.clickLocation = location;
        intent.putExtra("KEY_CLICK_LOCATION", location);

        putPlayExtras(intent, video);
        TransitionUtil.startTransitionActivity(activity, fragment, intent, bs);
    }

    public static void putPlayExtras(Intent intent, final PlayConfig video) {
        intent.putExtra("KEY_ON_CLICKTIME", System.currentTimeMillis());
        intent.putExtra("KEY_PLAY_RIGHT_AWAY", video.playRightAway);
        intent.putExtra("KEY_CONTINUE_PLAY", video.continuePlay);
        intent.putExtra("KEY_CONTENT_SOURCE", video.contentSource);
        intent.putExtra("KEY_SECTION_ID", video.sectionId);
        intent.putExtra("VIDEO_PLAY_EXT_DATA", video);

        // rpage, block and rseat go under two sets of keys, so readers using either name find
        // them.
        intent.putExtra("start_mode", video.startMode);
        intent.putExtra("s2", video.rpage);
        intent.putExtra("s3", video.block);
        intent.putExtra("s4", video.rseat);
        // 增加兼容
        intent.putExtra("KEY_RPAGE", video.rpage);
        intent.putExtra("KEY_BLOCK", video.block);
        intent.putExtra("KEY_RSEAT", video.rseat);
    }

    /**
     * Checked in insertion order; the first handler that accepts the payload decides the outcome
     * alone.
     */
    static List<ClickHandler> clickHandlers = new ArrayList<>();

    static boolean dispatchToHandlers(final Activity a, final Fragment b, final Object payload, final PlayConfig video) {
        for (ClickHandler handler : clickHandlers) {
            if (handler.accepts(payload)) {
                // Later handlers are never consulted; a false from the accepting handler makes
                // launchWithHandlers run the default launch.
                return handler.handle(a, b, payload, video);
            }
        }
        return false;
    }

    public static boolean isPortrait(FeedsInfo feed) {
        if (feed == null) return false;
        VideoEntity video = FeedInfoUtils.getVideo(feed);
        // Strictly taller than wide; a square video or a missing video entity is not portrait.
        return video != null && video.height > video.width;
    }

    /**
     * 点击跳转入口；useClickHandlers 为 true 时先交给已注册的 ClickHandler 处理
     */
    public static void launchWithHandlers(Activity a, Fragment b, Object payload, byte actState, final PlayConfig video) {
        if (payload == null) return;
        if (video == null) {
            // Recurses once with a fresh config holding empty rpage, block and rseat, so the code
            // below always has a non-null config.
            launchWithHandlers(a, b, payload, actState, createPlayParams("", "", ""));// 使用默认参数
            return;
        }

        if (video.useClickHandlers && dispatchToHandlers(a, b, payload, video)) {
            return;
        }

        launch(a, b, payload, actState, video);
    }

    /***
     * 点击时的处理机制
     *
     */
    interface ClickHandler {
        /**
         * Selects the handler for a payload.
         */
        boolean accepts(Object payload);

        /**
         * Returns true when the click was consumed, or false to let the default launch run.
         */
        boolean handle(Activity a, Fragment b, Object payload, final PlayConfig video);
    }
}
