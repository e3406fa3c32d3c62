/*
 * Runs ImageTextPublishActivity against a ServedApp. Before each test its server is made the API
 * host through the shared ApiHostConfig, and after each test the old host is restored. One test
 * republishes an existing feed: the page loads the feed's text, takes a chosen image through
 * onActivityResult, publishes the edited text and finishes, and the server then holds the new text
 * and an uploaded image path. The others check that a cancelled image pick keeps the page, and
 * that publishing without sign-in shows the failure toast. Server replies come back later, so the
 * helpers poll with short sleeps and main-looper idling.
 */
package org.velreren.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.ServedApp;
import com.velreren.qypage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.card.page.utils.ClickUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageTextPublishActivityTest {
    ServedApp served;
    String host;
    /**
     * Kept so tearDown can destroy the activity that open started.
     */
    ActivityController<ImageTextPublishActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        // apiHost is shared config, so its old value is saved here and put back in tearDown;
        // otherwise later tests would keep calling this server.
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + served.server.address();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test never reached open.
        if (controller != null) {
            controller.destroy();
        }
        ApiHostConfig.getConfig().apiHost = host;
        served.restore();
    }

    ImageTextPublishActivity open(String feedId) {
        // The topic id is always "t7"; the tests that do not republish pass a null feed id.
        Intent intent = new Intent(served.app, ImageTextPublishActivity.class)
                .putExtra("EXTRA_TOPIC_ID", "t7").putExtra("EXTRA_FEED_ID", feedId);
        controller = Robolectric.buildActivity(ImageTextPublishActivity.class, intent).setup();
        return controller.get();
    }

    void waitFor(ImageTextPublishActivity page, boolean finished, String text) throws Exception {
        EditText feedText = page.findViewById(R.id.publish_feed_text);
        // Waits up to 750 rounds of 20 ms, about 15 seconds, until the finishing state equals
        // finished and the text box equals text. On timeout it returns quietly and leaves the
        // asserts to fail.
        for (int i = 0; i < 750 && (page.isFinishing() != finished || !feedText.getText().toString().equals(text)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    void tapPublish(ImageTextPublishActivity page) throws Exception {
        page.findViewById(R.id.publish_button).performClick();
        // ClickUtils keeps the last click time in a static field; resetting it to 0 keeps this
        // tap's time from counting against the next tap, in this test or a later one.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    @Test
    public void aRepublishShowsTheFeedAndPublishesTheEditedTextWithTheChosenImage() throws Exception {
        String uid = served.signInAtServer().getJSONObject("userinfo").getString("uid");
        // The feed is first published straight to the server with text "before", which gives a
        // feed id to republish.
        String feedId = new JSONObject(served.get("/imagetext/publish?uid=" + uid + "&topicId=t7&text=before"))
                .getJSONObject("data").getString("feedId");
        ImageTextPublishActivity page = open(feedId);
        waitFor(page, false, "before");
        assertEquals("before", ((EditText) page.findViewById(R.id.publish_feed_text)).getText().toString());

        File image = new File(served.app.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×4 PNG is written to the cache directory to act as the picked image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(image.getPath());
        // -1 is Activity.RESULT_OK; the picked paths are handed over in the "media_path" list.
        page.onActivityResult(1, -1, new Intent().putStringArrayListExtra("media_path", chosen));
        ((EditText) page.findViewById(R.id.publish_feed_text)).setText("after");
        tapPublish(page);
        // After publishing, the page should be finishing and the text box should still hold
        // "after".
        waitFor(page, true, "after");

        assertTrue(page.isFinishing());
        JSONObject feed = new JSONObject(served.get("/imagetext/feed?feedId=" + feedId)).getJSONObject("data");
        assertEquals("after", feed.getString("text"));
        // The stored image is expected to point at an uploaded file path, not at the local cache
        // file.
        assertTrue(feed.getJSONArray("images").getString(0).contains("/shortvideo/file/"));
    }

    @Test
    public void cancellingTheImageSelectorKeepsThePage() throws Exception {
        ImageTextPublishActivity page = open(null);
        // A cancelled pick comes back with null data.
        page.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutSignInThePublishIsRefusedAndThePageStays() throws Exception {
        ImageTextPublishActivity page = open(null);
        ((EditText) page.findViewById(R.id.publish_feed_text)).setText("hello");
        tapPublish(page);
        String failed = page.getString(R.string.article_publish_failed);
        // Polls up to 750 × 20 ms until any toast has been shown.
        for (int i = 0; i < 750 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The toast's message view must show the publish-failed string.
        assertEquals(failed, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
