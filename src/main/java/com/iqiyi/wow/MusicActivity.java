/*
 * Screen for choosing background music. It shows a music list fragment and can add a search
 * fragment through onResult. When DownloadGo reports a task with a file path, the file is
 * previewed on a looping MediaPlayer. A UseMusicEvent returns RESULT_OK with the entity, stamped
 * with the last previewed path. The empty view, shown only when the caller says music is already
 * selected, returns RESULT_MUSIC_SELECTED instead. Stopping while playing posts StopMusicEvent,
 * whose handler pauses and resets the player, and onDestroy releases it.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.downloadgo.DownloadGo;
import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.PlayMusicEvent;
import com.iqiyi.news.videougc.event.StopMusicEvent;
import com.iqiyi.news.videougc.event.UseMusicEvent;
import com.iqiyi.news.videougc.music.MusicListFragment;
import com.iqiyi.news.videougc.music.MusicSearchFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.VideoExtraDataTransferBean;

/**
 * Description 音乐列表Activity入口(仅入口)
 */

public class MusicActivity extends BaseActivity implements DownloadGo.DownloadGoListener, BeautyResultListener {
    /**
     * Boolean intent extra that decides whether the empty view is shown; a missing extra counts as
     * false.
     */
    public static final String EXTRA_HAS_SELECT_MUSIC = "KEY_HAS_SELECT_MUSIC";
    /**
     * Result code set by the empty view's click instead of RESULT_OK, so callers can tell the two
     * outcomes apart.
     */
    public static final int RESULT_MUSIC_SELECTED = 101;
    static final String TAG = "afd";

    MediaPlayer mediaPlayer;
    protected View emptyView;
    MusicListFragment musicListFragment = new MusicListFragment();
    MusicSearchFragment musicSearchFragment = new MusicSearchFragment();
    /**
     * Path of the most recent preview. onUseMusicEvent copies it into the chosen entity, and it
     * stays null until the first preview.
     */
    private String musicFilePath;
    VideoExtraDataTransferBean extraData;

    /**
     * onCreate reads the bean back with getSerializableExtra and ignores it unless it is a
     * VideoExtraDataTransferBean.
     */
    public static void startMusicActivityForResult(Activity activity, int requestCode, boolean hasSelectMusic, String sourcePage, String sourceBlock, String sourceRseat, VideoExtraDataTransferBean extraData) {
        Intent intent = new Intent(activity, MusicActivity.class);
        intent.putExtra(EXTRA_HAS_SELECT_MUSIC, hasSelectMusic);
        intent.putExtra("key_video_ugc_extra_data_transfer_bean", extraData);
        putSourceExtras(intent, sourcePage, sourceBlock, sourceRseat);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startMusicActivityForResult, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startMusicFragmentForResult(Fragment fragment, int requestCode, boolean hasSelectMusic, String sourcePage, String sourceBlock, String sourceRseat, VideoExtraDataTransferBean extraData) {
        Intent intent = new Intent(fragment.getActivity(), MusicActivity.class);
        intent.putExtra(EXTRA_HAS_SELECT_MUSIC, hasSelectMusic);
        intent.putExtra("key_video_ugc_extra_data_transfer_bean", extraData);
        putSourceExtras(intent, sourcePage, sourceBlock, sourceRseat);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps one MediaPlayer for all previews, created on the first call; later calls reset it to
     * idle so a new data source can be set. musicFilePath is assigned first, so it holds the new
     * path even if setDataSource throws. An IOException is only printed and leaves the player
     * idle.
     */
    private void playPreview(String filePath) {
        musicFilePath = filePath;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            // Preparation runs asynchronously, and looping playback starts in onPrepared once it
            // completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the list or search fragment to the shared container, and names the back-stack entry
     * after pageType when asked. ErrorPage commits an empty transaction, and any other type
     * returns without committing. pageType must be non-null for the String switch.
     */
    @Override
    public void onResult(boolean isNeedBackStack, String pageType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (pageType) {
            case "MusicListPage":
                fragmentTransaction.add(R.id.content_fragment_container, musicListFragment, "MusicListPage");
                break;
            case "ErrorPage":
                break;
            case "SearchPage":
                fragmentTransaction.add(R.id.content_fragment_container, musicSearchFragment, "SearchPage");
                break;
            default:
                return;
        }
        if (isNeedBackStack) {
            fragmentTransaction.addToBackStack(pageType);
        }
        fragmentTransaction.commit();
    }

    @Override
    public String getRpage() {
        return "select_music";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_music);
        setStatusBarStyle(true, Color.WHITE, true);
        // Back finishes with no result set, so the caller receives the default RESULT_CANCELED.
        findViewById(R.id.vc_activity_music_backBtn).setOnClickListener(new MusicBackClickListener(this));
        emptyView = findViewById(R.id.vc_activity_music_no_music);
        emptyView.setOnClickListener(new MusicDoneClickListener(this));
        // On recreation the fields are pointed at the fragments the manager restored, so the bus
        // registrations and listener below reach the fragments in the container.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("MusicListPage");
            if (restored instanceof MusicListFragment) {
                musicListFragment = (MusicListFragment) restored;
            }
            Fragment restoredSearch = getSupportFragmentManager().findFragmentByTag("SearchPage");
            if (restoredSearch instanceof MusicSearchFragment) {
                musicSearchFragment = (MusicSearchFragment) restoredSearch;
            }
        }
        EventBusHelper.register(this);
        EventBusHelper.register(musicListFragment);
        EventBusHelper.register(musicSearchFragment);
        musicListFragment.setInteractionListener(this);
        // DownloadGo task events reach onTaskEvent from here until onDestroy unregisters this
        // listener.
        DownloadGo.getInstance().registerDownloadListener(this);
        // Checks isAdded rather than savedInstanceState, so a restored list fragment is not added
        // a second time.
        if (!musicListFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_fragment_container, musicListFragment, "MusicListPage")
                    .commit();
        }
        if (getIntent() != null) {
            Serializable serializable = getIntent().getSerializableExtra("key_video_ugc_extra_data_transfer_bean");
            if (serializable instanceof VideoExtraDataTransferBean) {
                extraData = (VideoExtraDataTransferBean) serializable;
            }

            // A missing flag defaults to false and hides the empty view.
            boolean hasSelectMusic = getIntent().getBooleanExtra(EXTRA_HAS_SELECT_MUSIC, false);
            if (hasSelectMusic) {
                ViewUtils.show(emptyView);
            } else {
                ViewUtils.hide(emptyView);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        EventBusHelper.unregister(musicListFragment);
        EventBusHelper.unregister(musicSearchFragment);
        DownloadGo.getInstance().unregisterDownloadListener(this);
        // Guarded because the player exists only after the first preview.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * circleid is added only when the caller passed extra data carrying a community; otherwise the
     * base parameters are returned unchanged.
     */
    @Override
    public Map<String, String> onGetPingbackParams() {
        if (extraData != null && extraData.communityEntity != null) {
            return PingbackParamsBuilder.create()
                    .put("circleid", String.valueOf(extraData.communityEntity.communityId))
                    .build();
        }
        return super.onGetPingbackParams();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops through the bus, so onStopMusicEvent does the pause and reset and any
        // other StopMusicEvent subscriber is notified as well.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            EventBusHelper.post(new StopMusicEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMusicEvent(StopMusicEvent event) {
        // Pause then reset leaves the player idle but not released, so the next playPreview can
        // reuse it.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.reset();
        }

    }

    /**
     * Events without a file path are ignored, and so are events that arrive outside the span
     * between onResume and onPause, so a download finishing in the background starts no sound.
     */
    @Override
    public void onTaskEvent(GoEvent event) {
        if (event != null && !TextUtils.isEmpty(event.filePath)) {
            if (isForeground) {
                playPreview(event.filePath);
                EventBusHelper.post(new PlayMusicEvent(event));
            }
        }
    }


    /**
     * event.entity must be non-null. Its musicFilePath is overwritten with the last previewed
     * path, which stays null if nothing was previewed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseMusicEvent(UseMusicEvent event) {
        Intent intent = new Intent();
        event.entity.musicFilePath = musicFilePath;
        intent.putExtra("musicEntity", (Parcelable) event.entity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
