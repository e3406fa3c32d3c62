package com.iqiyi.creation.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.creation.model.Clip;
import com.iqiyi.mp.R;

import java.util.List;

/**
 * Chooses the transition into the clip at a place of the collection (none or one of the
 * engine's types); the preview plays the two clips around it with the chosen one.
 */
public class TransitionDialog extends Dialog {
    static final int[] IDS = {R.id.transition_none, R.id.transition_1, R.id.transition_2, R.id.transition_3};
    final NLEVideoPlayer player;
    final List<Clip> clips;
    final int position;

    public TransitionDialog(Activity activity, NLEVideoPlayer player, List<Clip> clips, int position) {
        super(activity, R.style.MPRNDialog);
        this.player = player;
        this.clips = clips;
        this.position = position;
        setContentView(R.layout.mp_transition_dialog);
        for (int i = 0; i < IDS.length; i++) {
            final int type = i;
            findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(type);
                }
            });
        }
        findViewById(R.id.transition_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        choose(clips.get(position).getTransitionType());
    }

    void choose(int type) {
        clips.get(position).setTransitionType(type);
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) findViewById(IDS[i])).setSelected(i == type);
        }
        player.setClips(clips.subList(position - 1, position + 1));
        player.previewSeek(0);
    }

    /** Stops the preview of the two clips; the caller gives the player the whole collection again. */
    public void release() {
        player.pausePlayer();
    }
}
