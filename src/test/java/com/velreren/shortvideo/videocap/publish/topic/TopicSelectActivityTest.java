/*
 * Drives TopicSelectActivity under Robolectric against StandInServer. Opening the page loads
 * topics into the shared list of LoginResultHolder, and a tap on a row finishes the page with that
 * topic as Gson JSON under "topic". open() waits on a caller-given condition, then measures and
 * lays out the window so rows exist to inspect. setUp sets the app's static context, points the
 * API host at the server and initializes Fresco before any page is built. tearDown drains the
 * pending requests of HttpManager, destroys the page and empties the shared topic list, so that no
 * test starts with another's topics.
 */
package com.velreren.shortvideo.videocap.publish.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.wow.ApiHostConfig;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;
import com.velreren.shortvideo.videocap.utils.GsonHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velreren.net.HttpManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.StandInServer;

/** The topic picker: topics of the stand-in server, the caller's topic checked, a tap returns one. */
@RunWith(RobolectricTestRunner.class)
public class TopicSelectActivityTest {
    Field appContext;
    String host;
    ActivityController<TopicSelectActivity> controller;

    @Before
    public void setUp() throws Exception {
        appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        appContext.setAccessible(true);
        appContext.set(null, RuntimeEnvironment.getApplication());
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
        // the host is read once per process: earlier tests may have left another
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // a request still under way (the load-more the layout starts) answers now, not into a later
        // test's picker: its page would land in the shared holder there
        Field executor = HttpManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(HttpManager.getInstance());
        // getTaskCount() counts tasks queued or running as well as finished ones, so the loop runs
        // while any request is unfinished. Each pass also idles the main looper to deliver answers
        // that were already posted.
        for (int i = 0; i < 300 && requests.getTaskCount() > requests.getCompletedTaskCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle delivers the callback of a request that finished after the loop's final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.destroy();
        }
        LoginResultHolder.getInstance().getTopics().clear();
        ApiHostConfig.getConfig().apiHost = host;
        appContext.set(null, null);
    }

    /**
     * Builds the page, waits until until returns true or 300 passes elapse, then lays out the
     * decor view at 1080 by 1920. RecyclerView binds rows only during layout, so without this the
     * holders asked for later would be null.
     */
    RecyclerView open(Intent intent, Callable<Boolean> until) throws Exception {
        controller = Robolectric.buildActivity(TopicSelectActivity.class, intent).setup();
        TopicSelectActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.listView.getContentView();
        for (int i = 0; i < 300 && !until.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns true once any loaded topic has added set, which shows that the list has arrived and
     * been matched against the caller's topic. It returns Boolean so it fits Callable as a method
     * reference.
     */
    static Boolean checkedOne() {
        for (TopicSelectEntity topic : LoginResultHolder.getInstance().getTopics()) {
            if (topic.added) return true;
        }
        return false;
    }

    @Test
    public void listsTheServersTopicsWithTheCallersCheckedAndReturnsTheTappedOne() throws Exception {
        TopicSelectEntity preselected = new TopicSelectEntity();
        preselected.topicId = "5003";
        // The caller's topic carries only an id. The name checked below must therefore have come
        // from the server's copy.
        Intent intent = new Intent().putExtra("business_type", 2).putExtra("topic", GsonHolder.getGson().toJson(preselected));
        RecyclerView list = open(intent, TopicSelectActivityTest::checkedOne);

        // The adapter holds the 20 topics that the server returns for this request.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("5003", controller.get().selectedTopic.topicId);
        // The preselected id 5003 is expected at adapter position 3, which is the row showing the
        // check mark.
        View third = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, third.findViewById(R.id.sv_topic_selected).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sv_topic_selected).getVisibility());
        // the server's copy replaced the caller's: it carries the name
        assertEquals("#" + controller.get().selectedTopic.topicName, ((TextView) third.findViewById(R.id.sv_topic_name)).getText().toString());

        // Position 1 is expected to be topic 5001, which comes back in the result intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TopicSelectActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TopicSelectEntity picked = GsonHolder.getGson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("topic"), TopicSelectEntity.class);
        assertEquals("5001", picked.topicId);
    }

    @Test
    public void anUnreachableServerShowsTheNoNetworkPage() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the topic request
        // fails and the page shows its no-network state.
        ApiHostConfig.getConfig().apiHost = "http://127.0.0.1:1";
        open(new Intent(), () -> controller.get().noNetworkBg.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, controller.get().noNetworkBg.getVisibility());
        assertEquals("网络异常，请检查网络哦", controller.get().networkText.getText().toString());
    }

    @Test
    public void closingForgetsTheLoadedTopics() throws Exception {
        open(new Intent().putExtra("business_type", 1), () -> !LoginResultHolder.getInstance().getTopics().isEmpty());
        assertFalse(LoginResultHolder.getInstance().getTopics().isEmpty());
        controller.destroy();
        // Setting controller to null keeps tearDown from destroying the page a second time.
        controller = null;
        assertTrue(LoginResultHolder.getInstance().getTopics().isEmpty());
    }
}
