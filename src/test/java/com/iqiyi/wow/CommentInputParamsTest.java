/*
 * Feeds hand-built extras Bundles to CommentInputParams.readFromBundle and checks its getters. One
 * case checks the video ids and the keyboard flag, and the other checks a bundle that carries only
 * qitianId.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment screen's input parameters, read from the extras that CommentActivity.start puts. */
@RunWith(RobolectricTestRunner.class)
public class CommentInputParamsTest {

    @Test
    public void readsTheVideoFromCommentActivityExtras() {
        Bundle extras = new Bundle();
        extras.putString("s2", "feed");
        extras.putLong("contId", 77L);
        extras.putLong("qitianId", 4242L);
        extras.putString("channelId", "77");
        extras.putLong("contentId", 77L);
        extras.putBoolean("showKeyboad", true);

        // Built with a null argument, so the values checked below are expected to come from the
        // bundle that is read next.
        CommentInputParams params = new CommentInputParams(null);
        params.readFromBundle(extras);

        assertEquals(4242L, params.getQitanId());
        // The channelId extra is put as the string "77", but getChannelId is expected to return
        // the long 77; contentId is put as a long and comes back as the string "77".
        assertEquals(77L, params.getChannelId());
        assertEquals("77", params.getContentId());
        assertTrue(params.showKeyboard);
    }

    /** CommentActivity.start puts no target comment or reply, so the list is asked for without one. */
    @Test
    public void extrasWithoutATargetGiveNoTargetIds() {
        Bundle extras = new Bundle();
        extras.putLong("qitianId", 4242L);

        CommentInputParams params = new CommentInputParams(null);
        params.readFromBundle(extras);

        // Target ids that are absent from the bundle come back as empty strings, not null.
        assertEquals("", params.getTargetCommentId());
        assertEquals("", params.getTargetReplyId());
    }
}
