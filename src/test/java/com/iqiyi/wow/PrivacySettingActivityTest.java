/*
 * Robolectric tests for PrivacySettingActivity. Each test gets its activity from start(), which
 * passes an "s2" extra of "settings". Before that, initPingbacks turns clicks on and sends the
 * app's pingbacks nowhere through QuietPingbacks. The first test grants camera and denies location
 * on the shadow application, then checks each row's label. It also checks that a row tap starts
 * the app-details settings page and that a quick second tap starts nothing. The second test takes
 * the one ClickableSpan on the camera description and follows it into WebViewActivity.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.wow.jsbridge.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Before
    public void initPingbacks() throws Exception {
        // Clicks must be on before any performClick below. Passing null to QuietPingbacks.install
        // makes its transport accept and drop every pingback, so no list of sent data is kept.
        MainThreadEvents.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        QuietPingbacks.install(app, null);
    }

    private PrivacySettingActivity start() {
        Intent intent = new Intent().putExtra("s2", "settings");
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();
        // Runs the fragment transaction queued during setup, so the fragment's arguments and row
        // views can be read as soon as start() returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void showsEachPermissionsStateAndOpensTheAppsSettingsOnATap() {
        // Grants and denials go on the shadow application before start(), because the row labels
        // are read right after creation.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrivacySettingActivity activity = start();

        assertEquals("settings", activity.settingsFragment.getArguments().getString("s2"));
        assertEquals(activity.getString(R.string.permission_setting_goto_setting),
                ((TextView) activity.findViewById(R.id.go_setting_camera)).getText().toString());
        assertEquals(activity.getString(R.string.permission_setting_ungranted),
                ((TextView) activity.findViewById(R.id.go_setting_location)).getText().toString());

        // The photo row's tap must start the system app-details page for this package, built from
        // an action and a package: URI.
        activity.findViewById(R.id.layout_photo).performClick();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        // A second tap on any row within 500 ms is dropped.
        ShadowLooper.idleMainLooper();
        // Idling runs posted work without moving the clock, so this camera tap still falls inside
        // the window and getNextStartedActivity returns null.
        activity.findViewById(R.id.layout_camera).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLastSixCharactersOfADescriptionOpenItsPage() {
        PrivacySettingActivity activity = start();
        TextView desc = activity.findViewById(R.id.desc_camera);
        Spannable text = (Spannable) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals(1, links.length);
        // There is one span, and it must start at text.length() - 6: for a 40-character
        // description it begins at index 34.
        assertEquals(text.length() - 6, text.getSpanStart(links[0]));
        // Calls onClick directly, with no touch dispatch. The click must start WebViewActivity
        // with the camera url and title string resources under "url" and "TITLE".
        links[0].onClick(desc);

        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.camera_url), web.getStringExtra("url"));
        assertEquals(activity.getString(R.string.camera_url_title), web.getStringExtra("TITLE"));
    }
}
