/*
 * Covers the upgrade flow in two halves. First, ModuleManager holds a pending UpgradeEntity and
 * shows an UpgradeDialog from handleUpgrade only when its versionCode exceeds the installed app's,
 * consuming the entity on use. Second, UpgradeDownloader's DownloadCallback writes a fetched
 * package to a file and an install intent is started from it. Each test builds a fresh Activity,
 * and the download tests feed hand-built OkHttp responses straight to the callback.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import venus.UpgradeEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade offer that the main screen shows when the module config names a newer version. */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    Activity activity;

    @Before
    public void setUp() {
        // Utils gets the application before the tests read the installed version through AppUtils.
        Utils.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * versionCode is what gets compared against the installed code; desc is the text the first
     * test finds in the dialog's desc view.
     */
    static UpgradeEntity upgrade(int versionCode) {
        UpgradeEntity entity = new UpgradeEntity();
        entity.title = "New version";
        entity.desc = "Faster feeds";
        entity.versionCode = versionCode;
        entity.archive = "http://127.0.0.1/wow.apk";
        return entity;
    }

    @Test
    public void newerVersionIsOfferedOnce() {
        // Installed code + 1 is newer, so the offer is shown and handleUpgrade returns true.
        ModuleManager.setPendingUpgrade(upgrade(AppUtils.getAppVersionCode() + 1));
        assertTrue(ModuleManager.handleUpgrade(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        assertEquals("Faster feeds", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());

        // the pending upgrade is used up
        assertFalse(ModuleManager.handleUpgrade(activity));
        ModuleManager.notifyDismissed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionIsNotOffered() {
        // An equal code is not newer, so handleUpgrade returns false and no dialog is ever
        // created.
        ModuleManager.setPendingUpgrade(upgrade(AppUtils.getAppVersionCode()));
        assertFalse(ModuleManager.handleUpgrade(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadAnsweredWithAnErrorPageIsNotKeptAsThePackage() throws Exception {
        // createTempFile leaves an empty file, so a length of 0 afterwards means the 404 page was
        // not written into it.
        File apk = File.createTempFile("upgrade", ".apk");
        Response notFound = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/wow.apk").build())
                .protocol(Protocol.HTTP_1_1).code(404).message("Not Found")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html>Not Found</html>")).build();

        new UpgradeDownloader.DownloadCallback(apk, 0).onResponse(null, notFound);

        assertEquals(0, apk.length());
    }

    @Test
    public void theDownloadedPackageIsKeptInTheAppsOwnFolderAndInstalledFromThere() throws Exception {
        com.iqiyi.wow.upgrade.UpgradeProviderTest.forgetRoots();
        UpgradeDownloader downloader = new UpgradeDownloader();
        // doUpgrade sets up downloadTemp, the target file that the callback below is given.
        downloader.doUpgrade(activity, upgrade(AppUtils.getAppVersionCode() + 1));
        Response apk = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/wow.apk").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/vnd.android.package-archive"), "apk bytes")).build();

        new UpgradeDownloader.DownloadCallback(downloader.downloadTemp, 0).onResponse(null, apk);
        // Lets main-thread work posted by the callback run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(downloader.downloadTemp.getCanonicalPath().startsWith(activity.getCacheDir().getCanonicalPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the intent's data through the content resolver and matching the body shows it
        // serves the downloaded file; the \A delimiter makes Scanner return the whole stream as
        // one token.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertEquals("apk bytes", new Scanner(in).useDelimiter("\\A").next());
        }
        downloader.onDestroy();
    }
}
