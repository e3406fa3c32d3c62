/*
 * Checks VideoInfoActivity opened with a page url and a title. It covers the title bar text, the
 * title's starting alpha, the card page in videoInfoContainer and the back image closing the
 * activity. Fresco is initialised before the activity is built. tearDown clears the cached view
 * activities that CardConfig keeps.
 */
package org.velreren.video.page.videoinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.ShownCards;

import server.StandInServer;

/** Video info: the card page of its url under its title bar, closed by its back image. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoActivityTest {

    @After
    public void tearDown() {
        CardConfig.getViewCacheActivities().clear();
    }

    @Test
    public void showsTheCardsOfItsUrlUnderItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the share button is a Fresco view, which the app starts at launch
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        Intent intent = new Intent()
                .putExtra(VideoInfoActivity.urlPathKey, "http://" + StandInServer.shared().address() + "/views_general/3.0/video_info?page_st=film")
                .putExtra(VideoInfoActivity.titleKey, "影片资料");
        VideoInfoActivity activity = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.phoneTitle);
        assertEquals("影片资料", title.getText().toString());
        // the title fades in as the page scrolls: it starts out transparent
        assertEquals(0f, title.getAlpha(), 0f);
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.videoInfoContainer);
        assertTrue(page instanceof BaseCardPageFragment);
        // The rows are checked straight after setup, with no main-looper idle in between.
        assertTrue(ShownCards.rowsOf(page) > 0);

        // The back image's click listener finishes the activity.
        activity.findViewById(R.id.videoInfoBackImage).performClick();
        assertTrue(activity.isFinishing());
    }
}
