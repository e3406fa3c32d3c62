/*
 * Robolectric tests of CollectionEditActivity, reached from the draft box or from a route. setUp
 * swaps App.sContext (through reflection) and QyContext.sAppContext for the test application,
 * initializes the utility, preference and image libraries, and quiets pingbacks. tearDown puts the
 * held values back. openDraft saves a draft, lets DraftRouter start the editor from a
 * DraftBoxActivity, and idles the looper so the clips load one after another. The third test gets
 * a token, uploads bytes to StandInServer, routes to the editor with the file's URL, and polls
 * until editing is enabled.
 */
package com.iqiyi.creation.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.creation.utils.DraftRouter;
import com.iqiyi.mp.R;
import com.iqiyi.wow.QuietPingbacks;

import com.iqiyi.wow.ApiHostConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.context.QyContext;

import server.StandInServer;

import org.velreren.video.router.router.ActivityRouter;

import java.io.File;
import java.net.URLEncoder;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved collection draft opens in the editor, its clips load one after another, and it goes on to the publish page. */
@RunWith(RobolectricTestRunner.class)
public class CollectionEditActivityTest {
    Field context;
    Object heldContext;
    Context heldQyContext;
    QuietPingbacks pingbacks;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // sContext is read and written through reflection after setAccessible. The old value is
        // held so tearDown can restore it, because a static field outlives the test.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        heldQyContext = QyContext.sAppContext;
        QyContext.sAppContext = app;
        com.iqiyi.libraries.utils.Utils.init(app);
        com.iqiyi.spkit.SPKit.getInstance().init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        context.set(null, heldContext);
        QyContext.sAppContext = heldQyContext;
        pingbacks.restore();
    }

    /**
     * Builds a clip from JSON whose path is in the files dir; end becomes endTime in ms. With
     * withFile false the path names no file, which the second test uses as a clip that cannot
     * load.
     */
    Clip clip(String name, int end, boolean withFile) throws Exception {
        File file = new File(app.getFilesDir(), name);
        if (withFile) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        return new Gson().fromJson("{\"videoPath\":\"" + file.getPath() + "\",\"startTime\":0,\"endTime\":" + end + "}", Clip.class);
    }

    CollectionEditActivity openDraft(Clip... clips) {
        Draft draft = new Draft();
        // The draft is saved and opened under the same id, t1_100.
        draft.setDraftId("t1_100");
        draft.setClips(Arrays.asList(clips));
        DraftManager.getInstance().saveDraft(draft, false);
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        DraftRouter.openDraft(box, "t1_100");
        // DraftRouter only records a started activity. The test takes that intent and builds the
        // editor from it.
        Intent intent = shadowOf(box).getNextStartedActivity();
        CollectionEditActivity activity = Robolectric.buildActivity(CollectionEditActivity.class, intent).setup().get();
        // Ten idles give each clip's load step time to post the next one, since clips load one
        // after another.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDraftsClipsLoadAndTheCollectionGoesOnToPublish() throws Exception {
        CollectionEditActivity activity = openDraft(clip("a.mp4", 3000, true), clip("b.mp4", 2500, true));
        assertTrue(activity.isEditEnabled);
        assertTrue(activity.itemList.get(0).isDownloaded() && activity.itemList.get(1).isDownloaded());
        // 3000 + 2500 ms = 5.5 s is shown as 00:05, so the seconds are not rounded up.
        assertEquals("2个片段 · 00:05", ((TextView) activity.findViewById(R.id.clip_time_tips)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.player_mask).getVisibility());

        activity.findViewById(R.id.go_to_publish).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("t1_100", publish.getStringExtra("draft_id"));
        // Both clips reach the publish page in the VIDEO_ENTITY_LIST extra, along with the draft
        // id.
        assertEquals(2, ((List<Clip>) publish.getSerializableExtra("VIDEO_ENTITY_LIST")).size());
    }

    @Test
    public void aClipThatCannotBeLoadedIsOfferedAgainOrDroppedAndBlocksPublishing() throws Exception {
        CollectionEditActivity activity = openDraft(clip("a.mp4", 6000, true), clip("gone.mp4", 2500, false));
        assertTrue(activity.itemList.get(1).isFailed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The missing file marks clip 1 as failed, and the editor asks whether to keep loading.
        assertEquals("1个片段加载失败，是否继续加载", shadowOf(dialog).getMessage().toString());

        activity.findViewById(R.id.go_to_publish).performClick();
        // While a clip has failed, clicking publish starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The positive button drops the failed clip, as the size of 1 shows. After that,
        // publishing goes ahead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.itemList.size());
        activity.findViewById(R.id.go_to_publish).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRouteOfChosenClipsOpensTheEditorAndDownloadsThem() throws Exception {
        // Points the app's API host at the shared StandInServer, so the calls below and the
        // editor's download reach it.
        StandInServer.shared().pointAppAt(app);
        String host = ApiHostConfig.getConfig().apiHost;
        OkHttpClient http = new OkHttpClient();
        // The order is token, then upload, then route. The upload needs the token, and the route
        // carries the uploaded file's URL.
        String token = new JSONObject(http.newCall(new Request.Builder().url(host + "/mp/collection/token?uid=1").build())
                .execute().body().string()).getString("token");
        String fileId = new JSONObject(http.newCall(new Request.Builder().url(host + "/mp/collection/upload?type=video&access_token=" + token)
                .post(RequestBody.create(null, new byte[]{1, 2, 3, 4})).build()).execute().body().string()).getJSONObject("data").getString("fileId");
        String selected = new JSONArray().put(new JSONObject().put("url", host + "/mp/collection/file?id=" + fileId)
                .put("startTime", 0).put("endTime", 6000)).toString();
        // selectedList is URL-encoded twice before it goes into biz_dynamic_params.
        // downloadFragmentsTaskId t9 becomes the prefix of the editor's draftKey.
        JSONObject route = new JSONObject().put("biz_id", "113").put("biz_plugin", "qiyimp").put("biz_params", new JSONObject()
                .put("biz_sub_id", "12").put("biz_dynamic_params", "selectedList=" + URLEncoder.encode(URLEncoder.encode(selected, "UTF-8"), "UTF-8")
                        + "&downloadFragmentsTaskId=t9"));
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        ActivityRouter.getInstance().start(box, route.toString());
        CollectionEditActivity activity = Robolectric.buildActivity(CollectionEditActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        // Thread.sleep gives work off the main looper time between idles. The loop runs up to 300
        // times, about 15 s, until editing is enabled.
        for (int i = 0; i < 300 && !activity.isEditEnabled; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.itemList.get(0).isDownloaded());
        // The downloaded file holds exactly the 4 uploaded bytes.
        assertEquals(4, new File(activity.itemList.get(0).getVideoPath()).length());
        assertTrue(activity.draftKey.startsWith("t9_"));
    }
}
