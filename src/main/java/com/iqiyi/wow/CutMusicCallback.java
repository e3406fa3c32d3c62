/*
 * Brings back the editor's bottom bar and back control when the music-cut panel closes, whether
 * the cut was confirmed or canceled, reaching the fragment through the listener that created this
 * callback.
 */
package com.iqiyi.wow;

class CutMusicCallback implements MusicCutListener
{
    final CutMusicClickListener listener;

    CutMusicCallback(CutMusicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCutCanceled() {
        this.listener.fragment.setBottomButtonsVisible(false);
    }

    @Override
    public void onCutConfirmed() {
        this.listener.fragment.setBottomButtonsVisible(false);
    }
}
