/*
 * Posts follow events on the default EventBus to a SimpleFollowView that sits in an activity's
 * window, and checks the button label after each main-looper run. The view reacts only when an
 * event's task id equals the app's source type and its user id equals the view's own. followed
 * builds events whose result the view reads from the nested FollowEntity.
 */
package com.iqiyi.ui.widget.userfollow;

import android.app.Activity;
import android.widget.FrameLayout;

import com.iqiyi.datasource.network.api.ApiConfigHolder;
import com.iqiyi.wow.FollowEvent;
import com.iqiyi.wow.FollowStateEvent;
import com.iqiyi.wow.MainThreadEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import venus.FollowBean;
import venus.FollowEntity;

import static org.junit.Assert.assertEquals;

/** A follow button takes the answers of follow requests for its own user and source type only. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFollowViewTest {

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
    }

    /**
     * Builds a FollowEvent whose data is a FollowBean wrapping a FollowEntity with the given
     * result; taskId carries the source type the view compares against.
     */
    static FollowEvent followed(int taskId, long userId, int result) {
        FollowEvent event = new FollowEvent();
        event.taskId = taskId;
        event.userId = userId;
        event.data = new FollowBean();
        ((FollowBean) event.data).data = new FollowEntity();
        ((FollowEntity) ((FollowBean) event.data).data).result = result;
        return event;
    }

    @Test
    public void answersForAnotherUserOrSourceLeaveTheButtonAndItsOwnTurnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SimpleFollowView view = new SimpleFollowView(activity).setUserId("5").setFollowState(0);
        root.addView(view);
        // The configured source type is read rather than hard-coded, so the matching and
        // mismatching task ids follow whatever the app uses.
        int source = ApiConfigHolder.getInstance().getSourceType();

        // One event names another user and the other another source; neither may change the
        // button.
        EventBus.getDefault().post(followed(source, 6, 1));
        EventBus.getDefault().post(followed(source + 1, 5, 1));
        ShadowLooper.idleMainLooper();
        assertEquals("关注", view.getText().toString());

        // With the view's own user and source, an event with result 11 turns the label to the
        // followed text.
        EventBus.getDefault().post(followed(source, 5, 11));
        ShadowLooper.idleMainLooper();
        assertEquals("已关注", view.getText().toString());

        // A FollowStateEvent for the same user and source with an empty FollowBean sets the button
        // back to the unfollowed label.
        FollowStateEvent unfollowed = new FollowStateEvent();
        unfollowed.taskId = source;
        unfollowed.userId = 5;
        unfollowed.data = new FollowBean();
        EventBus.getDefault().post(unfollowed);
        ShadowLooper.idleMainLooper();
        assertEquals("关注", view.getText().toString());
        root.removeView(view);
    }
}
