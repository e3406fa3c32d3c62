package com.velreren.shortvideo.videocap.preview.contract;

import android.content.Context;
import android.os.Handler;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.ui.view.SpecialEffectPlayControlView;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;

import java.util.ArrayList;

/** The special-effects editor: what its presenter asks of the screen hosting the player and timeline. */
public interface SpecialEffectsEditContract {
    interface EditorHost {
        Context getHostContext();

        /** Takes the timeline frames (what 1, the bitmap, its index). */
        Handler getUiHandler();

        EditEngineManager getPlayer();

        SpecialEffectPlayControlView getPlayControlView();

        int getTabIndex();

        /** Loads the engine: clips, canvas size, overlays, music, raw and merged effects, the time effect; the flag is album mode. */
        void initVideoPlayer(ArrayList<VideoMaterial> materials, int duration, int width, int height, ArrayList<VideoMaterial> overlays,
                             ArrayList<VideoMaterial> music, ArrayList<EffectModel> effects, ArrayList<EffectModel> finalEffects,
                             TimeEffectInfo timeEffectInfo, boolean album);

        boolean isFirstLoad();

        boolean isIdle();

        void startVideoPlayer(boolean fromStart);

        void replayVideo();

        void resetPlayback();

        void pausePlayback();

        void resumePlayback();

        void seekProgress(float progress);

        void setPlaybackProgress(float progress);

        void updatePlayControl(int state);

        void updateTimeTabUi(int index);

        void setBottomTextVisibility(boolean album, boolean coProduce);

        void setRevokeEnabled(boolean enabled);

        void setConfirmLocked(boolean locked);

        void onPreviewerState(EditEngine_Enum.PreviewerState state);

        void onPlayingChanged(boolean playing);
    }
}
