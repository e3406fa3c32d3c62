package com.iqiyi.creation.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a saved draft in the collection editor, which loads it by its "draft_id".
 */
public class DraftRouter {
    public static void openDraft(Context context, String draftId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.iqiyi.creation.ui.CollectionEditActivity");
        intent.putExtra("draft_id", draftId);
        context.startActivity(intent);
    }
}
