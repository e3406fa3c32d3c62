/*
 * Runs a clip-trimming layer: openEditor loads a clip, sizes both seek bars to its video's length
 * and keeps a deep copy in editing, which the bars then change through cut. Releasing a bar
 * previews that copy alone in the player. Save puts the copy into a new list at the clip's
 * position and hands it to the listener, while cancel only calls onCancel, so the caller's list
 * and clip stay unchanged either way. showing tracks whether the layer is in use; this class never
 * sets the layer's visibility.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.creation.callback.ClipEditListener;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.mp.R;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The collection editor's clip layer: cuts one clip (its start and end, within its video's
 * length, at least a second apart) while the player previews it; save hands the listener the
 * list with the cut clip, cancel the list unchanged.
 */
public class ClipEditor {
    final View layer;
    final NLEVideoPlayer player;
    final SeekBar startBar;
    final SeekBar endBar;
    final TextView range;
    List<Clip> clips;
    /**
     * The copy being cut; it is null while openEditor resets the bars.
     */
    Clip editing;
    int position;
    boolean showing;
    ClipEditListener listener;

    public ClipEditor(Activity activity, View layer, NLEVideoPlayer player, List<Clip> clips) {
        this.layer = layer;
        this.player = player;
        this.clips = clips;
        startBar = layer.findViewById(R.id.clip_start_bar);
        endBar = layer.findViewById(R.id.clip_end_bar);
        range = layer.findViewById(R.id.clip_range);
        SeekBar.OnSeekBarChangeListener cut = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setMax and setProgress in openEditor fire this listener; editing is null then,
                // so cut runs only once the new copy exists.
                if (editing != null) {
                    // Both bars are read each time, so moving either one recomputes both ends.
                    cut(startBar.getProgress(), endBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The preview restarts only when a drag ends, not on every progress step.
                preview();
            }
        };
        startBar.setOnSeekBarChangeListener(cut);
        endBar.setOnSeekBarChangeListener(cut);
        layer.findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layer.findViewById(R.id.clip_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy, so the caller's list keeps the original clip until the listener takes
                // the saved list.
                List<Clip> saved = new ArrayList<>(ClipEditor.this.clips);
                saved.set(position, editing);
                showing = false;
                if (listener != null) {
                    listener.onSave(saved);
                }
            }
        });
    }

    public void openEditor(int position, List<Clip> clips) {
        this.clips = clips;
        this.position = position;
        Clip clip = clips.get(position);
        EditEngine_Struct.MediaInfo info = NLEGlobal.GetMediaInfo(clip.getVideoPath());
        // The range is the longer of the video's duration and the clip's end, so the end always
        // fits; missing media info counts as 0.
        int length = Math.max(clip.getEndTime(), info == null ? 0 : info.Video_Info.Duration);
        int start = clip.getStartTime();
        int end = clip.getEndTime();
        // Cleared before the bars change, so their listener doesn't cut the previous clip's copy.
        editing = null;
        startBar.setMax(length);
        endBar.setMax(length);
        startBar.setProgress(start);
        endBar.setProgress(end);
        // A deep copy through JSON, so cutting never touches the clip in the list.
        editing = new Gson().fromJson(new Gson().toJson(clip), Clip.class);
        cut(start, end);
        showing = true;
        preview();
    }

    /** Keeps end at least a second after start. */
    void cut(int start, int end) {
        // End is pushed to at least a second after start and capped at the bar's max; start is
        // then pulled back to a second before end and floored at 0. With start 9500, end 9800 and
        // max 10000, end becomes 10000 and start 9000. The bars themselves aren't moved.
        end = Math.min(Math.max(end, start + 1000), endBar.getMax());
        start = Math.min(start, end - 1000);
        editing.setStart(Math.max(start, 0));
        editing.setEnd(end);
        range.setText(String.format(Locale.US, "%.1fs - %.1fs", editing.getStartTime() / 1000f, editing.getEndTime() / 1000f));
    }

    void preview() {
        List<Clip> one = new ArrayList<>();
        one.add(editing);
        player.setClips(one);
        // Plays from the start of the single-clip timeline.
        player.previewSeek(0);
    }

    public void setListener(ClipEditListener listener) {
        this.listener = listener;
    }

    public void setEditing(boolean editing) {
        showing = editing;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Stops the preview while the page is away. */
    public void hide() {
        // Only pauses; showing and editing are left as they are.
        player.pausePlayer();
    }

    /** Leaves the clip as it was. */
    public void dismiss() {
        showing = false;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void release() {
        // Without a listener, later save and cancel taps reach no one.
        listener = null;
    }
}
