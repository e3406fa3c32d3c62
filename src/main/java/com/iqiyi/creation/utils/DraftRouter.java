package com.iqiyi.creation.utils;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.creation.model.Clip;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a saved draft in the collection editor, which loads it by its "draft_id", and the
 * collection's clips in the publish page.
 */
public class DraftRouter {
    public static void openDraft(Context context, String draftId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.iqiyi.creation.ui.CollectionEditActivity");
        intent.putExtra("draft_id", draftId);
        context.startActivity(intent);
    }

    /** Opens the publish page with the clips and the draft they are kept under. */
    public static void goToPublish(Context context, List<Clip> clips, String draftId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.iqiyi.creation.ui.PublishActivity");
        intent.putExtra("VIDEO_ENTITY_LIST", new ArrayList<>(clips));
        intent.putExtra("draft_id", draftId);
        context.startActivity(intent);
    }
}
