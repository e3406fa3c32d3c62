/*
 * Robolectric tests of the privacy notice activity, run on a plain Application. setUp initializes
 * SPKit, saves PrivacyConsentHelper.bigVersion and registers a PrivacyEvents subscriber on the
 * default EventBus. tearDown restores the version and unregisters the subscriber. The first test
 * presses back, then disagree, then agree on the activity from open(). It checks the loaded page,
 * the notice dialog, the stored preferences and the permissions requested. The second test drives
 * WowWebViewClient directly and reads which urls were posted as PrivacyEvent.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightToKnowDialogActivityTest {

    public static class PrivacyEvents {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onPrivacyShow(PrivacyEvent event) {
            urls.add(event.getUrl());
        }
    }

    private final PrivacyEvents events = new PrivacyEvents();
    private int bigVersion;

    @Before
    public void setUp() {
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        // bigVersion is a mutable static that the first test sets to 3, so it is saved here and
        // put back in tearDown.
        bigVersion = PrivacyConsentHelper.bigVersion;
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        PrivacyConsentHelper.bigVersion = bigVersion;
        EventBus.getDefault().unregister(events);
    }

    private RightToKnowDialogActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // As MainActivity hands it to PrivacyConsentHelper, which starts it.
        ActivityController<RightToKnowDialogActivity> controller = Robolectric.buildActivity(
                RightToKnowDialogActivity.class, new Intent(app, RightToKnowDialogActivity.class));
        return controller.setup().get();
    }

    /** The page loads its notice; disagree only shows a notice, agree stores consent, asks for permissions and closes. */
    @Test
    public void showsNoticeAndAgreeStoresConsent() {
        // Set before open() so the consent stored on agree records 3 as
        // INT_PRIVACY_LOCAL_BIG_VERSION.
        PrivacyConsentHelper.bigVersion = 3;
        RightToKnowDialogActivity activity = open();
        assertEquals("http://static.example/ext/plugin/tip.html",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity.getString(com.iqiyi.privacydialog.R.string.vc_privacy_agree), activity.rightButton.getText().toString());

        // Neither back nor disagree may close the activity or store consent; the isFinishing and
        // preference checks below cover both.
        activity.onBackPressed();
        activity.leftButton.performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您需要同意《示例用户隐私协议》方可使用本软件",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Confirming the notice dismisses it once the looper runs. The activity stays open and no
        // consent is stored.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_RIGHT_TO_KONW", false));

        // Agree writes the consent flag and the version, asks for phone state and then fine
        // location in that order, and finishes the activity.
        activity.rightButton.performClick();
        assertTrue(SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_RIGHT_TO_KONW", false));
        assertEquals(3, SPKit.getInstance().getSettingSharedPrefs().getInt("INT_PRIVACY_LOCAL_BIG_VERSION", 0));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(activity.isFinishing());
    }

    /** A link of the app's scheme is posted once, a page-16 link as its url; other links are blocked and not posted. */
    @Test
    public void appLinksArePostedOnce() {
        WebView webView = open().webView;
        // A fresh client is used on the activity's webView, so only shouldOverrideUrlLoading's own
        // decisions are checked.
        WowWebViewClient client = new WowWebViewClient();
        // All three calls return true, so none of them loads in the view. The page=16 link posts
        // its decoded url parameter, the page=3 link posts the whole link, and the http link posts
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "wowapp://wow.example/web?page=16&url=http%3A%2F%2Fstatic.example%2Fprivacy.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "wowapp://wow.example/web?page=3&url=x"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://static.example/other.html"));
        // EventBus delivers on the posting thread by default, so the list is already complete when
        // shouldOverrideUrlLoading returns.
        assertEquals("[http://static.example/privacy.html, wowapp://wow.example/web?page=3&url=x]",
                events.urls.toString());
    }
}
