/*
 * Checks the two privacy pages under Robolectric. On the privacy page, it checks the title bar
 * colour and the link to the permission page. On the permission page, it checks the rows, which
 * read Android's granted permissions from the Robolectric shadow application. Grants are changed
 * on the shadow, and the page is paused and resumed to see a row refresh. Activities that clicks
 * start are read back from the shadow activity's queue of started intents.
 */
package com.iqiyi.setting.privacy;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iqiyi.setting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    /** The privacy page opens the permission settings screen from its third row, and back closes it. */
    @Test
    public void privacyPageOpensSettings() {
        PrivacyPageActivity page = Robolectric.setupActivity(PrivacyPageActivity.class);
        // The title bar background must be a ColorDrawable of this opaque ARGB colour; any other
        // drawable type fails the cast.
        assertEquals(0xFF1A1A1A, ((ColorDrawable) page.getTitleBarView().getBackground()).getColor());
        page.findViewById(R.id.privacy_setting_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Starting a page is only recorded by the shadow, so the next started intent is read
        // instead of a real launch happening.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), next.getComponent().getClassName());
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    /** Each row shows its grant state, refreshed on resume; a row opens the app's details at most once per 500 ms. */
    @Test
    public void showsGrantsAndOpensAppDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the camera permission is granted before the page is created, so one row reads
        // granted and the microphone row does not.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PrivacySettingActivity> controller = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        PrivacySettingActivity activity = controller.get();
        TextView camera = activity.findViewById(R.id.setting_privacy_camera_go_setting);
        TextView microphone = activity.findViewById(R.id.setting_privacy_microphone_go_setting);
        assertEquals("已开启", camera.getText().toString());
        assertEquals("去设置", microphone.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // pause then resume drives the same activity through onResume without recreating it, so
        // the same microphone TextView must change its text.
        controller.pause().resume();
        assertEquals("已开启", microphone.getText().toString());

        CharSequence desc = ((TextView) activity.findViewById(R.id.setting_privacy_photo_desc)).getText();
        // The photo description is a Spanned with exactly one ClickableSpan, and that span runs to
        // the end of the text, so the link is the trailing part.
        ClickableSpan[] links = ((Spanned) desc).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("查看详情>", desc.subSequence(((Spanned) desc).getSpanStart(links[0]), desc.length()).toString());

        // The location row opens the system app-details screen for this package through a package:
        // URI.
        activity.findViewById(R.id.setting_privacy_location).performClick();
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getData().toString());
        // A different row clicked straight afterwards starts nothing, so the throttle is shared
        // across rows.
        activity.findViewById(R.id.setting_privacy_camera).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
