/*
 * Robolectric tests of the draft list shown by UserVideoListActivity. setUp puts the Application
 * into App's static context by reflection, starts the utilities and the shared server, loads the
 * environment and host URLs, and installs quiet pingbacks; tearDown undoes the pingbacks and
 * clears the context. One test fills the list through real uploads to the server. The others hand
 * the fragment DraftListEvents and upload-progress events built here, so they never wait on the
 * network.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.upload.entity.UserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoDraftListWrapperEntity;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drafts waiting to be published: the page and the answers it takes. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoListActivityTest {
    /**
     * Held so tearDown can restore whatever install replaced.
     */
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        setAppContext(app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        server.StandInServer.shared().pointAppAt(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        setAppContext(null);
    }

    /**
     * Writes the static sContext field of com.iqiyi.App; setAccessible lets the write through
     * whatever its access is. Passing null in tearDown keeps one test's Application from reaching
     * the next.
     */
    static void setAppContext(Application app) throws Exception {
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /**
     * Builds a refresh answer tagged with taskId and holding count entries named "Draft 0", "Draft
     * 1", and so on, with totalCount equal to count. A count of 0 gives an empty ugcInAir list.
     * The fragment takes the event only when taskId matches its own getRxTaskID.
     */
    static DraftListEvent drafts(int taskId, int count) {
        DraftListEvent event = new DraftListEvent();
        event.taskId = taskId;
        event.isRefresh = true;
        event.data = new UserVideoDraftListWrapperEntity();
        event.data.totalCount = count;
        event.data.ugcInAir = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UserVideoListEntity entity = new UserVideoListEntity();
            entity.t = new UserVideoListEntity.DataBean();
            entity.t.displayName = "Draft " + i;
            event.data.ugcInAir.add(entity);
        }
        return event;
    }

    /** A video sent to the file store by the signed-in user and never published. */
    static void uploadCutOff() throws Exception {
        // The server is read at the shared address the app was pointed at, so the uploads land
        // where the page will list them.
        String host = "http://" + server.StandInServer.shared().address();
        // The "\\A" delimiter makes Scanner return the whole body as one token; the upload token
        // is read from data.video.
        String token = new JSONObject(new Scanner(new URL(host + "/wowapi/v1/qichuan/token").openStream(), "UTF-8")
                .useDelimiter("\\A").next()).getJSONObject("data").getString("video");
        // setDoOutput turns the request into a POST carrying 1024 zero bytes, which is never
        // followed by a publish.
        HttpURLConnection upload = (HttpURLConnection) new URL(host + "/common_upload?business_type=video&access_token=" + token).openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(new byte[1024]);
        // Reading the response is what sends the request and waits for the server's answer; it is
        // closed at once because its body is not needed.
        upload.getInputStream().close();
    }

    @Test
    public void draftPageListsTheUsersUploadStillInTheAir() throws Exception {
        ServedApp served = ServedApp.install().withImages();
        // Signed in at the server, so the cut-off uploads belong to the user whose drafts the page
        // asks for.
        served.signInAtServer();
        try {
            // videos sent to the file store and never published, as an upload cut off leaves them
            uploadCutOff();
            uploadCutOff();

            UserVideoListActivity activity = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
            // Runs the fragment transaction the activity queued, so findFragmentByTag can find the
            // fragment.
            activity.getSupportFragmentManager().executePendingTransactions();
            UserVideoDraftListFragment fragment = (UserVideoDraftListFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(UserVideoDraftListFragment.class.getName());
            MusicActivityTest.idleUntil(() -> fragment.hasLoaded);

            // the uploads under the list's header row
            assertEquals(3, fragment.adapter.getItemCount());

            // a refresh lists each upload once, with the one sent since
            uploadCutOff();
            fragment.springView.callFresh();
            // Waiting for any count other than 3, rather than for 4, lets the assertion below
            // report a wrong count instead of the wait running on.
            MusicActivityTest.idleUntil(() -> fragment.adapter.getItemCount() != 3);
            assertEquals(4, fragment.adapter.getItemCount());
        } finally {
            // Restored in finally so a failed assertion still leaves the served app as it was for
            // the next test.
            served.restore();
        }
    }

    @Test
    public void draftPageListsTheDraftsOfItsOwnRequestAndClosesOnBack() {
        UserVideoListActivity activity = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        UserVideoDraftListFragment fragment = (UserVideoDraftListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoDraftListFragment.class.getName());
        // The page title comes from the activity's layout, checked before any list content
        // arrives.
        assertEquals("待发布", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());

        // an answer to another page's request leaves the list as it is
        fragment.onGetUserVideoDraftListEvent(drafts(fragment.getRxTaskID() + 1, 3));
        // An answer with a taskId one above the fragment's own is dropped, so nothing, not even
        // the header row, is added.
        assertEquals(0, fragment.adapter.getItemCount());
        fragment.onGetUserVideoDraftListEvent(drafts(fragment.getRxTaskID(), 2));
        // the two drafts under the list's header row
        assertEquals(3, fragment.adapter.getItemCount());

        // The back icon finishes the activity directly; isFinishing is true without the lifecycle
        // being advanced.
        activity.findViewById(R.id.p_pub_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFirstUploadShowsInTheEmptyList() {
        UserVideoListActivity activity = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        UserVideoDraftListFragment fragment = (UserVideoDraftListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoDraftListFragment.class.getName());
        // An answer with zero drafts makes the fragment show its no-content container.
        fragment.onGetUserVideoDraftListEvent(drafts(fragment.getRxTaskID(), 0));
        assertEquals(View.VISIBLE, fragment.noContentContainer.getVisibility());

        UserVideoUploadProgressEntity upload = new UserVideoUploadProgressEntity();
        upload.id = "first";
        upload.status = UserVideoUploadProgressEntity.READY;
        // A READY progress event for an id the list does not hold switches the fragment from the
        // empty view to the list.
        fragment.onGetVideoUploadProgress(new UploadProgressHolder(upload));

        assertEquals(View.VISIBLE, fragment.listContainer.getVisibility());
        assertEquals(View.GONE, fragment.noContentContainer.getVisibility());
    }
}
