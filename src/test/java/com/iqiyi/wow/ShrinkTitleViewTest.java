/*
 * Drives a ShrinkTitleView in two ways: it posts history answers on the event bus, and it sends
 * touch events to its history list. It then checks the message shown in place of the list and how
 * often the header collapses. Each answer carries a task id, and the view is bound to one id with
 * setTaskId. After each post the main looper is idled, so anything the bus hands to the main
 * thread has run before the assertions.
 */
package com.iqiyi.wow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import venus.CirclePersonHistoryBean;
import venus.CirclePersonHistoryEntity;

import static org.junit.Assert.assertEquals;

/** The circles a user visited, at the top of the feed: why there is no list to show. */
@RunWith(RobolectricTestRunner.class)
public class ShrinkTitleViewTest {

    @Test
    public void historyAnswerOfItsOwnTaskSaysWhyThereIsNoList() {
        ShrinkTitleView view = new ShrinkTitleView(RuntimeEnvironment.getApplication());
        // Only answers carrying task id 7 are expected to change this view's message.
        view.setTaskId(7);
        TextView message = view.findViewById(R.id.message_view);

        // A failed answer (success false, no data) must make the message view visible with the
        // failure text.
        PersonHistoryEvent failed = new PersonHistoryEvent();
        failed.taskId = 7;
        failed.success = false;
        EventBusHelper.post(failed);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("读取失败，请稍后重试", message.getText().toString());

        // A second answer for the same task, with an empty list and success not set, keeps the
        // message showing but changes its text.
        PersonHistoryEvent empty = new PersonHistoryEvent();
        empty.taskId = 7;
        empty.data = new CirclePersonHistoryBean();
        empty.data.data = new ArrayList<>();
        EventBusHelper.post(empty);
        ShadowLooper.idleMainLooper();
        assertEquals("你加入的圈子将会在这里出现", message.getText().toString());

        // another page's answer leaves this one alone
        PersonHistoryEvent other = new PersonHistoryEvent();
        // Task id 8 is another page's answer. Its list is non-empty, so taking this answer could
        // have changed the message, yet the message must stay visible.
        other.taskId = 8;
        other.data = new CirclePersonHistoryBean();
        other.data.data = Collections.singletonList(new CirclePersonHistoryEntity());
        EventBusHelper.post(other);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    @Test
    public void anUpwardSwipeOverTheHistoryCollapsesTheHeaderAndALaterTapDoesNot() {
        final int[] collapses = new int[1];
        // Overriding collapse counts its calls without running the real collapsing.
        ShrinkTitleView view = new ShrinkTitleView(RuntimeEnvironment.getApplication()) {
            @Override
            public void collapse() {
                collapses[0]++;
            }
        };
        // One point per event: y goes 500, 400, 300, an upward drag of 200 px in all with a 10 px
        // drift in x. The last MOVE and the UP sit at the same point.
        float[][] swipe = {{100, 500}, {100, 400}, {110, 300}, {110, 300}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event time is the loop index, so the swipe spans 3 ms. The shared down time of 0
            // makes the four events one gesture.
            view.historyList.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], swipe[i][0], swipe[i][1], 0));
        }
        // Two upward MOVE events, but one swipe gives exactly one collapse.
        assertEquals(1, collapses[0]);

        // A tap is a new gesture (down time 10) with DOWN and UP at the same point. It must leave
        // the count at 1.
        view.historyList.dispatchTouchEvent(MotionEvent.obtain(10, 10, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.historyList.dispatchTouchEvent(MotionEvent.obtain(10, 11, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(1, collapses[0]);
    }
}
