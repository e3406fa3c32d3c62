package com.iqiyi.creation.b;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.PreviewerState;

/**
 * What the preview player tells its view: state changes, playback ticks, and the progress of a
 * long job (an export) with the kind of view that shows it.
 */
public interface PreviewerListener {
    enum ProgressType {ProgressTypeStart, ProgressTypeProcess, ProgressTypeEnd}

    enum ProgressViewType {kProgressViewType_None, kProgressViewType_Encode}

    void onProgress(ProgressType progressType, int progress);

    void onProgressViewTypeChanged(ProgressViewType progressViewType);

    void onCoverChanged(boolean videoCover);

    void onPlaybackTick(int tick);

    void onPreviewerStateChanged(PreviewerState state);
}
