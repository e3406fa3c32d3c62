/*
 * Connects a card page to a video manager taken from the "ICardVideoContext" service. The
 * constructor runs setupVideo, which creates the manager and gives it the page's data provider, an
 * optional floating window manager and an orientation sensor. It then registers the manager and
 * this helper with the page, and the manager with the adapter. Scroll events reach the manager,
 * though onScrolled first needs the adapter to report video. A nested handler answers
 * configuration changes with a delayed message that refreshes the adapter and stops the current
 * player's view, reaching adapter and manager only through weak references.
 */
package org.velreren.card.page.v3.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.context.AspectClosure;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoAdapter;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.sensor.CardVideoOrientationSensor;
import org.velreren.basecard.common.video.view.abs.IScrollObserver;
import org.velreren.basecard.common.video.view.impl.CardVideoWindowManager;
import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.card.page.v3.core.CardPage;
import org.velreren.card.page.v3.observable.BaseWrapperPageObserver;
import org.velreren.card.v3.page.helper.CardVideoViewHelper;

public class PageCardVideoHelper extends BaseWrapperPageObserver {
    ICardVideoManager videoManager;
    /**
     * Guards initOrientationSensor so its work runs at most once per helper.
     */
    boolean sensorInitialized = false;
    CardPage page;

    /**
     * The page field must be assigned before setupVideo, which reads the page's activity, adapter
     * and container.
     */
    public PageCardVideoHelper(CardPage page) {
        this.page = page;
        setupVideo(this.page.getCardAdapter());
    }

    void initCardVideoWindow(Activity activity) {
        // Without the window feature, an activity or a video manager, no floating window manager
        // is set on the video manager.
        if (!CardStatics.isCardVideoWindowEnabled() || activity == null || videoManager == null) {
            return;
        }
        CardVideoWindowManager cardVideoWindowManager = new CardVideoWindowManager(activity);
        cardVideoWindowManager.setCardVideoWindowManagerParent(page.getPageContainer());
        videoManager.setCardVideoWindowManager(cardVideoWindowManager);
    }

    /**
     * Only delegates to the base class; the rotation-driven refresh is done by ConfigHandler.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }


    @Override
    public void onScrollStateChanged(ViewGroup container, int selectPos) {
        // Unlike onScrolled, this forwards whether or not the adapter reports video.
        if (videoManager != null)
            videoManager.onScrollStateChanged(container, selectPos);
    }

    @Override
    public void onScrolled(ViewGroup container, int visibleFirstPos, int visibleLastPos, int dy) {
        if (!page.getCardAdapter().hasVideo()) {
            return;
        }
        if (videoManager != null) {
            videoManager.onScrolled(container, visibleFirstPos, visibleLastPos, dy);
        }
    }


    /**
     * If the service is absent, videoManager stays null; the window and sensor steps then skip
     * their work, and the null value is still handed to the page and adapter.
     */
    void setupVideo(ICardVideoAdapter cardAdapterHelper) {
        FragmentActivity activity = page.getActivity();
        AspectClosure aspectClosure = (AspectClosure) CardStatics.getService("ICardVideoContext");
        if (aspectClosure != null) {
            videoManager = aspectClosure.getCardVideoFactory().createVideoManager(activity);
            // The manager must exist first because the page builds the data provider from it.
            videoManager.setDataProvider(page.getVideoDataProvider(videoManager));
        }
        initCardVideoWindow(activity);
        bindConfigHandler(cardAdapterHelper);
        initOrientationSensor();
        page.addLifeCycleObserver((IPageLifeCycleObserver) videoManager);
        page.getCardAdapter().setVideoManager((Object) videoManager);
        page.addScrollObserver((IScrollObserver) this);
        page.addLifeCycleObserver(this);
    }

    /**
     * Runs only when the adapter is also an ICardAdapter. It reads videoManager at call time, so
     * it has to come after the manager is created in setupVideo. Registering the handler as a
     * lifecycle observer is what delivers configuration changes to it.
     */
    void bindConfigHandler(ICardVideoAdapter cardAdapterHelper) {
        if (cardAdapterHelper instanceof ICardAdapter) {
            ConfigHandler handler = new ConfigHandler();
            ICardAdapter root = (ICardAdapter) cardAdapterHelper;
            handler.setConfig(root);
            handler.managerRef = new WeakReference<ICardVideoManager>(videoManager);
            page.addLifeCycleObserver(handler);
            new CardVideoViewHelper((ViewGroup) page.getPageContainer().getContentView(), root);
        }
    }

    void initOrientationSensor() {
        if (!sensorInitialized) {
            if (videoManager != null && page.getActivity() != null)
                videoManager.setOrientationChanger(CardVideoOrientationSensor.getInstance(page.getActivity()));
            // The flag is set even when the manager or activity is missing, so a later call will
            // not retry.
            sensorInitialized = true;
        }
    }

    /**
     * True only when a current player exists and reports full screen.
     */
    public boolean isVideoFullScreen() {
        return videoManager != null && videoManager.getCurrentPlayer() != null
                && videoManager.getCurrentPlayer().isFullScreen();
    }

    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that built it.
     */
    protected static class ConfigHandler extends Handler implements IPageLifeCycleObserver {
        public WeakReference<ICardAdapter> configRef;
        public WeakReference<ICardVideoManager> managerRef;

        public ConfigHandler() {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // The message code depends on orientation: landscape uses one code and any other
            // orientation uses the other.
            int what = 100002;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                what = 100001;
            }

            if (configRef == null) {
                return;
            }
            ICardAdapter adapter = configRef.get();
            if (adapter == null || adapter.isEmpty()) {
                return;
            }


            ICardVideoManager playerManager = null;
            if (managerRef != null) {
                playerManager = managerRef.get();
            }
            if (playerManager == null) {
                return;
            }


            ICardVideoPlayer currentVideoPlayer = playerManager.getCurrentPlayer();
            // The delayed adapter refresh is skipped while the player is in landscape mode
            boolean delayAdapterRemove = true;
            // With no player, or a stopped one, the refresh is always scheduled.
            if (null != currentVideoPlayer
                    && !currentVideoPlayer.isStopped()) {
                delayAdapterRemove = currentVideoPlayer.getCardVideoView().getVideoWindowMode() != VideoWindowMode.LANDSCAPE;
                CardLog.debug("ConfigHandler", newConfig.orientation + "   ", currentVideoPlayer.getCardVideoView().getVideoWindowMode());
            }
            // Cancelling a pending message with the same code collapses quick repeats; two
            // landscape changes 50 ms apart leave one refresh about 100 ms after the second. A
            // pending message with the other code is not cancelled.
            removeMessages(what);
            if (delayAdapterRemove) {
                sendEmptyMessageDelayed(what, 100);
            }
        }

        public void setConfig(ICardAdapter configRef) {
            this.configRef = new WeakReference<ICardAdapter>(configRef);
        }

        /**
         * This and the other empty callbacks below take no action; onCreate and onKeyDown report
         * false.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {

        }

        @Override
        public boolean onKeyDown(int requestCode, KeyEvent event) {
            return false;
        }

        /**
         * Returns quietly when the manager has been collected or there is no current player or
         * view; the adapter argument is not read.
         */
        void stopPlayback(ICardAdapter adapter) {
            ICardVideoManager playerManager = null;
            if (managerRef != null) {
                playerManager = managerRef.get();
            }
            if (playerManager == null) {
                return;
            }
            ICardVideoPlayer videoPlayer = playerManager.getCurrentPlayer();
            if (videoPlayer == null || videoPlayer.getCardVideoView() == null) return;
            videoPlayer.getCardVideoView().stopPlayback();
        }

        @Override
        public void onPageVisibleChanged(boolean isVisibleForLastTime) {

        }

        /**
         * Both message codes are handled the same way. The adapter is checked again because it may
         * have been collected or emptied during the delay. It is refreshed before playback is
         * stopped.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (configRef == null) {
                return;
            }
            ICardAdapter adapter = configRef.get();
            if (adapter == null || adapter.isEmpty()) {
                return;
            }
            adapter.notifyDataChanged(true);
            stopPlayback(adapter);
        }

        @Override
        public boolean onCreate() {
            return false;
        }

        @Override
        public void onDestroy() {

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
    }
}
