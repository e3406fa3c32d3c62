/*
 * Robolectric tests of PhoneSkinPreviewActivity pressing its button with a package URL that exists
 * and with one that does not. Because the download runs off the main thread, each test polls while
 * idling the main looper until SkinManager or the button reaches its final state. The first test
 * expects the skin in use and the button disabled, the second the button back to its use text.
 */
package org.velreren.android.video.ui.skinpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.velreren.qypage.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.card.v3.actions.SkinActionHelper;
import org.velreren.android.video.skin.SkinManager;

/** A skin's preview: its button downloads the skin's package and then uses the skin. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSkinPreviewActivityTest {

    @Test
    public void downloadsAndUsesTheSkin() throws Exception {
        // The package is a local file of 20000 zero bytes, whose file: URI is used as the download
        // URL.
        File pkg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "green.zip");
        FileOutputStream out = new FileOutputStream(pkg);
        out.write(new byte[20000]);
        out.close();
        // The arguments include id "green" and name "Green", the values the assertions below
        // check.
        Intent intent = SkinActionHelper.createSkinPreviewIntent("", "7", "Green", "16E07B", "green", null, null,
                pkg.toURI().toString(), "1", "skin_preview", "", "", "", "", "");
        PhoneSkinPreviewActivity activity = Robolectric.buildActivity(PhoneSkinPreviewActivity.class, intent).setup().get();

        assertEquals("Green", ((TextView) activity.findViewById(R.id.skin_detail_name)).getText().toString());
        TextView button = (TextView) activity.findViewById(R.id.skin_detail_button);
        assertEquals(activity.getString(R.string.phone_my_skin_preview_intent_to_use), button.getText().toString());

        button.performClick();
        // Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper each time so
        // results posted from the download run.
        for (int i = 0; i < 300 && !"green".equals(SkinManager.getInstance().getUsingSkinId()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked again after the loop, so a timeout fails the test.
        assertEquals("green", SkinManager.getInstance().getUsingSkinId());
        assertEquals(activity.getString(R.string.phone_my_skin_preview_used), button.getText().toString());
        assertFalse(button.isEnabled());
        // Once the skin is in use, SkinManager no longer lists it as downloading.
        assertFalse(SkinManager.getInstance().isDownloading("green"));
        // The activity is finished so it does not stay open after the test.
        activity.finish();
    }

    @Test
    public void aFailedDownloadOffersTheSkinAgain() throws Exception {
        // The file is never created, so downloading from its URI fails.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.zip");
        Intent intent = SkinActionHelper.createSkinPreviewIntent("", "8", "Red", "E0163B", "red", null, null,
                missing.toURI().toString(), "1", "skin_preview", "", "", "", "", "");
        PhoneSkinPreviewActivity activity = Robolectric.buildActivity(PhoneSkinPreviewActivity.class, intent).setup().get();
        TextView button = (TextView) activity.findViewById(R.id.skin_detail_button);

        button.performClick();
        String use = activity.getString(R.string.phone_my_skin_preview_intent_to_use);
        // The button showed the use text before the click, so the main looper is idled once first
        // to run what the click posted before polling.
        ShadowLooper.idleMainLooper();
        // Waits until the button shows the use text again and is enabled, up to about 15 s.
        for (int i = 0; i < 300 && !(use.equals(button.getText().toString()) && button.isEnabled()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(SkinManager.getInstance().isDownloading("red"));
        assertEquals("", SkinManager.getInstance().getUsingSkinId());
        assertEquals(use, button.getText().toString());
        assertTrue(button.isEnabled());
        activity.finish();
    }
}
