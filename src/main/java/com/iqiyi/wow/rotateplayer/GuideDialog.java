/*
 * A player dialog with three rows. A tap calls the matching listener method and does not dismiss
 * the dialog.
 */
package com.iqiyi.wow.rotateplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown when a video pauses or ends: play it again, share it, or say it isn't wanted.
 */
public class GuideDialog extends PlayerDialog implements View.OnClickListener {
    GuideActionListener listener;

    /**
     * The listener is a plain field, not kept in the arguments, so a recreated dialog starts
     * without one.
     */
    public void setListener(GuideActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rotate_player_guide_actions, container, false);
        view.findViewById(R.id.player_guide_replay).setOnClickListener(this);
        view.findViewById(R.id.player_guide_share).setOnClickListener(this);
        view.findViewById(R.id.player_guide_dislike).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setListener has been called.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.player_guide_replay) {
            listener.onReplay();
        } else if (v.getId() == R.id.player_guide_share) {
            listener.onShareClick();
        } else {
            // Any id other than replay and share, which here is the dislike row, goes to
            // onDislike.
            listener.onDislike();
        }
    }
}
