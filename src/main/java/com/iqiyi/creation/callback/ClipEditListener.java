package com.iqiyi.creation.callback;

import com.iqiyi.creation.model.Clip;

import java.util.List;

/** Told how the clip editor closed: cancelled, or saved with the edited list of clips. */
public interface ClipEditListener {
    void onCancel();

    void onSave(List<Clip> newItems);
}
