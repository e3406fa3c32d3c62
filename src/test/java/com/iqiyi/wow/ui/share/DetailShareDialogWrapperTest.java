/*
 * Opens the share panel over a bare activity, taps its share_qq button and follows the result end
 * to end. The click must close the panel and start ShareActivity with the platform name, title and
 * URL as extras. Running that screen must then finish it, post one IntEvent of -1 and show an
 * error toast. setUp prepares the static context, Utils, SPKit and trial mode, and registers this
 * test on the event bus; tearDown undoes the flag and the registration so neither carries into
 * later tests.
 */
package com.iqiyi.wow.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.share.R;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.IntEvent;
import com.iqiyi.wow.ShareActivity;
import com.iqiyi.wow.MainThreadEvents;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing from the bottom panel: the platform's share screen gets the content, and the outcome comes back. */
@RunWith(RobolectricTestRunner.class)
public class DetailShareDialogWrapperTest {

    /**
     * Filled by onShareResult in arrival order; the final check on its string form, "[-1]", means
     * exactly one event arrived and its value was -1.
     */
    final List<Integer> results = new ArrayList<>();

    @Subscribe
    public void onShareResult(IntEvent event) {
        results.add(event.value);
    }

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        // The null receiver works only because sContext is static; Field.set throws on a null
        // receiver for an instance field.
        context.set(null, RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.trialMode = true;
        // Registered before any click so the share outcome is caught; with no subscriber here,
        // results would stay empty.
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        AppConfig.trialMode = false;
        EventBusHelper.unregister(this);
    }

    @Test
    public void qqShareReachesItsScreenAndItsFailureComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailShareDialogWrapper wrapper = new DetailShareDialogWrapper(activity, "detail", 42L, "feed", 1);
        wrapper.setShareInfo("A video", "Worth a look", "https://example.com/v/42", "https://example.com/c.jpg", "");
        wrapper.showDialog();
        assertTrue(wrapper.shareDialog.isShowing());

        wrapper.shareDialog.findViewById(R.id.share_qq).performClick();
        // Runs the work the click queued on the main looper before the panel's state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(wrapper.shareDialog.isShowing());

        // Robolectric records activities started on the application instead of launching them;
        // this takes the one the click started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("QQ", started.getStringExtra("platformName"));
        assertEquals("A video", started.getStringExtra("title"));
        assertEquals("https://example.com/v/42", started.getStringExtra("url"));

        // no QQ client here: the share screen closes and the share reports an error
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        // Lets the share screen's queued main-looper work run, so its finishing, the event and the
        // toast are all in place for the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(shareScreen.isFinishing());
        assertEquals("[-1]", results.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享出错"));
    }
}
