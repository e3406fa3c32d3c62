/*
 * Opens SlideVerifyActivity with a verify url and a data id, feeds JSON messages to its
 * SlideVerifyWebView through handleJsMessage, and watches the pp_risk_verify_slide_pass channel on
 * DataReact. A close-page message with RESULT_OK posts the intent's data id and finishes the
 * activity. A close with RESULT_FAIL finishes without posting, and messages that are not JSON or
 * have an empty type do neither. Observers are tied to a lifecycle owner, so one bound to the
 * destroyed activity receives nothing afterwards.
 */
package com.iqiyi.paopao.verifycontrol.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideVerifyActivityTest {

    /**
     * The activity reads both extras when it is created. setup() brings it to resumed, so the web
     * view has been given the url by the time this returns.
     */
    ActivityController<SlideVerifyActivity> open() {
        Intent intent = new Intent()
                .putExtra(SlideVerifyActivity.H5_URL_EXTRA, "http://127.0.0.1/verify")
                .putExtra(SlideVerifyActivity.DATA_ID_EXTRA, "feed-7");
        return Robolectric.buildActivity(SlideVerifyActivity.class, intent).setup();
    }

    /** The page loads the given url; the page's close message with RESULT_OK tells the bus the data id passed. */
    @Test
    public void passedVerifyIsPostedAndCloses() {
        ActivityController<SlideVerifyActivity> controller = open();
        SlideVerifyActivity activity = controller.get();
        SlideVerifyWebView web = activity.findViewById(R.id.verify_web_view);
        assertEquals("http://127.0.0.1/verify", shadowOf(web).getLastLoadedUrl());
        assertEquals("安全验证", ((TextView) activity.findViewById(R.id.verify_title)).getText().toString());

        final List<Object> passed = new ArrayList<>();
        // A separate resumed activity owns the observer, so the observer stays active while the
        // verify activity finishes.
        FragmentActivity watcher = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataReact.observe("pp_risk_verify_slide_pass", null, watcher, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(DataEvent event) {
                passed.add(event.getData());
            }
        }, false);

        // The message names the close action in type and carries the outcome in request.result.
        web.handleJsMessage("{\"type\":\"JSBRIDGE_CLOSE_PAGE\",\"request\":{\"result\":\"RESULT_OK\"}}");
        // Draining the main looper lets anything queued there reach the observer before the count.
        ShadowLooper.idleMainLooper();
        assertEquals(1, passed.size());
        assertEquals("feed-7", passed.get(0));
        assertTrue(activity.isFinishing());
    }

    /** A failed or malformed answer posts nothing; a failed one still closes, a malformed one does not. */
    @Test
    public void otherAnswersPostNothing() {
        final List<Object> passed = new ArrayList<>();
        ActivityController<SlideVerifyActivity> controller = open();
        SlideVerifyActivity activity = controller.get();
        DataReact.observe("pp_risk_verify_slide_pass", null, activity, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(DataEvent event) {
                passed.add(event.getData());
            }
        }, false);
        SlideVerifyWebView web = activity.findViewById(R.id.verify_web_view);
        // Neither message finishes the activity: the first is not JSON and the second has an empty
        // type.
        web.handleJsMessage("not json");
        web.handleJsMessage("{\"type\":\"\"}");
        assertFalse(activity.isFinishing());
        web.handleJsMessage("{\"type\":\"JSBRIDGE_CLOSE_PAGE\",\"request\":{\"result\":\"RESULT_FAIL\"}}");
        assertTrue(activity.isFinishing());
        // After the activity reaches DESTROYED, the observer bound to it must not receive the post
        // with data x. This checks unbinding apart from the RESULT_FAIL message, which posted
        // nothing itself.
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        DataReact.post(new DataEvent("pp_risk_verify_slide_pass").setData("x"));
        assertTrue(passed.isEmpty());
    }
}
