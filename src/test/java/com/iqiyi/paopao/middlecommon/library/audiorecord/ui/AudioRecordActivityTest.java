/*
 * Drives AudioRecordActivity under Robolectric with single synthetic touch events on its record
 * button and checks what it posts to the default EventBus. The test instance subscribes itself
 * around each test and collects every EventMessage in events. open builds the activity with its
 * params, and touch dispatches one MotionEvent at a time. The tests do not wait out a recording's
 * length; they write elapsedMillis between the down and up touches.
 */
package com.iqiyi.paopao.middlecommon.library.audiorecord.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.entity.event.EventMessage;
import com.iqiyi.paopao.middlecommon.library.audiorecord.model.AudioRecordParams;
import com.iqiyi.paopao.middlecommon.library.audiorecord.model.AudioRecordResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list. onEvent fills it.
     */
    final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * Registering before open means no post made during setup or the first touches is missed.
     * Unregistering afterwards keeps an old instance from collecting events of later tests on the
     * shared default bus.
     */
    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The params travel as a Serializable inside a nested Bundle: the outer extra key holds the
     * bundle and the inner key holds the params. setup() takes the activity through create, start
     * and resume, so its views exist when this returns.
     */
    AudioRecordActivity open(AudioRecordParams params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioRecordActivity.RECORD_AUDIO_KEY, params);
        Intent intent = new Intent().putExtra(AudioRecordActivity.AUDIO_BUNDLE_KEY, bundle);
        return Robolectric.buildActivity(AudioRecordActivity.class, intent).setup().get();
    }

    /**
     * Down time and event time are both now. x is fixed at 10 and only y varies, so a y of -200
     * puts the touch above the view's top edge. The event comes from MotionEvent's pool, so it is
     * recycled after dispatch.
     */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holding the button for a few seconds records a clip, whose path the feed receives when the button is released. */
    @Test
    public void heldRecordingIsPostedForFeed() {
        // The permission is granted before the activity starts, so the down touch can begin
        // recording and set audioFilePath.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity activity = open(new AudioRecordParams(AudioRecordParams.AudioRecordScene.AUDIO_FEED, null, null));
        // Moves the main looper 400 ms forward, so tasks posted during setup with delays up to
        // that long have run before the first touch.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        View button = activity.findViewById(R.id.pp_iv_recording);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        assertEquals("手指上滑，取消录音", ((TextView) activity.findViewById(R.id.pp_record_tips)).getText().toString());
        // 3000 ms is accepted as long enough to keep. The next test shows that 1000 ms is dropped.
        activity.elapsedMillis = 3000;
        touch(button, MotionEvent.ACTION_UP, 10);
        assertEquals(1, events.size());
        assertEquals(200029, events.get(0).getEventType());
        assertEquals(activity.audioFilePath, events.get(0).getData());
        assertTrue(activity.audioFilePath.endsWith(".amr"));
    }

    /** Too short a clip, or one slid up to cancel, is dropped with its file; nothing is posted. */
    @Test
    public void shortOrCancelledRecordingIsDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity activity = open(new AudioRecordParams(AudioRecordParams.AudioRecordScene.AUDIO_FEED, null, null));
        View button = activity.findViewById(R.id.pp_iv_recording);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Creating the file gives the drop path something to delete, so the exists check after the
        // up touch shows the file was removed.
        new File(activity.audioFilePath).createNewFile();
        activity.elapsedMillis = 1000;
        touch(button, MotionEvent.ACTION_UP, 10);
        assertFalse(new File(activity.audioFilePath).exists());

        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Dragging to y = -200 shows the cancel layout. The up touch at that height drops the clip
        // even with 5000 ms elapsed, so length alone does not decide.
        touch(button, MotionEvent.ACTION_MOVE, -200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pp_layout_cancel).getVisibility());
        activity.elapsedMillis = 5000;
        touch(button, MotionEvent.ACTION_UP, -200);
        assertTrue(events.isEmpty());
        // Dropping a clip leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    /** In a comment, closing the panel answers the reply target without a clip; without the permission nothing records. */
    @Test
    public void commentCloseAnswersWithoutClip() {
        // No permission is granted in this test, so the down touch that follows leaves
        // audioFilePath null.
        AudioRecordActivity activity = open(new AudioRecordParams(AudioRecordParams.AudioRecordScene.AUDIO_COMMENT, "小明", "comment-9"));
        assertEquals("@回复 小明", ((TextView) activity.findViewById(R.id.pp_reply_name)).getText().toString());
        touch(activity.findViewById(R.id.pp_iv_recording), MotionEvent.ACTION_DOWN, 10);
        assertNull(activity.audioFilePath);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The close posts a result with a null audio path and the reply target taken from the
        // third params argument. isFinishing is true only after the looper runs again, so the
        // finish comes from queued work rather than from the click itself.
        activity.findViewById(R.id.pp_close_record).performClick();
        assertEquals(1, events.size());
        assertEquals(200031, events.get(0).getEventType());
        AudioRecordResult result = (AudioRecordResult) events.get(0).getData();
        assertNull(result.getAudioPath());
        assertEquals("comment-9", result.getReplyTarget());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
