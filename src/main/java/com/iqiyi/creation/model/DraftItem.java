package com.iqiyi.creation.model;

import com.iqiyi.creation.draft.Draft;

/**
 * A row of the draft box: the draft it shows and whether it is selected for deletion.
 */
public class DraftItem {
    public String draftId;
    public Draft draft;
    public boolean selected;

    public DraftItem(Draft draft) {
        this.draft = draft;
        this.draftId = draft.draftId;
    }
}
