/*
 * Runs under ServedWowApp as the Robolectric application, so each test starts from the app's real
 * startup: App.get and App.getInstance are set and Fresco is initialized. Start-up answers arrive
 * off the main thread. For that reason, several tests poll with a ten-second limit, sleeping and
 * idling the main looper each round so posted results can land. The tests then drive the router,
 * the served crash-capture switch and the debug panel's hot fix row. ServedWowApp.forget runs
 * after each test.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.hotfix.tinker.TinkerResultServiceEx;
import com.iqiyi.paopao.tool.crash.CrashRecorder;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.routeapi.routerapi.RouteKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's application as Android creates it: WowApp hands its lifecycle to WowAppLike, whose
 * initializers set the app up and send the start's requests to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedWowApp.class)
public class WowAppTest {

    @After
    public void tearDown() throws Exception {
        ServedWowApp.forget();
    }

    @Test
    public void startRunsTheInitializers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.get());
        assertTrue(App.getInstance() instanceof WowAppLike);
        assertTrue(App.isMainProcess(App.getCurrentProcess()));
        assertTrue(Fresco.hasBeenInitialized());

        // the init login's answer: its server time is kept
        SharedPreferences init = app.getSharedPreferences("init_state", 0);
        // Polls until the init_state preferences hold the key or ten seconds pass; the assertion
        // after the loop decides the outcome.
        long end = System.currentTimeMillis() + 10000;
        while (!init.contains("6956b8b8cb") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // getLong's default of 0 makes a missing key fail the > 0 check, so a timed-out wait also
        // fails here.
        assertTrue(init.getLong("6956b8b8cb", 0) > 0);
    }

    @Test
    public void routesOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page opens asynchronously, so the started intent is polled for.
        // getNextStartedActivity takes an intent off the queue each time it is read, so the loop
        // stops at the first one.
        PageRouter.buildFansListPage("42", "s2", "s3", "s4").navigation(app);
        Intent opened = null;
        long end = System.currentTimeMillis() + 10000;
        while (opened == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(com.iqiyi.userinfo.UserFansActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra(RouteKey.Param.USER_ID));
    }

    @Test
    public void theServedSwitchTurnsTheCrashCaptureOnWhichRecordsACrashWithTheBuildInfo() throws Exception {
        // the module config's switch, kept when the start's fetch answers, installs the capture
        long end = System.currentTimeMillis() + 10000;
        // Both conditions are needed: the preference shows the fetched switch was kept, and
        // installed shows XcrashConfig acted on it.
        while (!(DefaultSPKit.getInstance().getBoolean(XcrashConfig.KEY_ENABLE, false) && XcrashConfig.installed)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(DefaultSPKit.getInstance().getBoolean(XcrashConfig.KEY_ENABLE, false));
        assertTrue(XcrashConfig.installed);

        // the capture once more, in front of a handler that stands for the process's end
        Thread.UncaughtExceptionHandler held = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn[0] = error);
        // Cleared so init installs the capture again, this time in front of the test's handler,
        // which becomes the next handler in the chain.
        XcrashConfig.installed = false;
        try {
            XcrashConfig.init(RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("crash of the test");
            // Calling the default handler directly runs the capture without ending the test
            // thread. passedOn shows the error was handed on, and the last CrashRecorder record
            // shows its message was written.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            assertTrue(CrashRecorder.getRecords().get(CrashRecorder.getRecords().size() - 1).contains("crash of the test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(held);
        }

        // The crash config's callback builds the report map; its build info entry must be a fixed
        // prefix followed by at least one character.
        Map<String, String> report = new CrashReportInitializer().createCrashConfig(App.getInstance(), App.getCurrentProcess())
                .callback.onCrashHandleStart(0, "IllegalStateException", "crash of the test", "");
        assertTrue(report.get("NEWS_BUILD_INFO").matches("jenkins-mobile##.+"));
    }

    @Test
    public void theDebugPanelsHotFixRowRefusesAMissingFileAndHandsAChosenPatchToTheResultService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, DebugPluginActivity.class)
                .putExtra("target_fragment", DebugFragment.class.getName()).putExtra("title", "调试");
        DebugPluginActivity panel = Robolectric.buildActivity(DebugPluginActivity.class, open).setup().get();
        panel.getSupportFragmentManager().executePendingTransactions();
        // Measured at an exact 1080-pixel width to check that the row gets a real height before it
        // is clicked.
        TextView update = panel.findViewById(com.iqiyi.wow.debug.R.id.debug_update_hotfix);
        update.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(update.getMeasuredHeight() > 0);

        // The patch path is chosen before the file exists, so the first click on update must end
        // in the missing-file toast.
        File patch = new File(app.getCacheDir(), "patch_signed.apk");
        panel.findViewById(com.iqiyi.wow.debug.R.id.debug_select_hotfix_file).performClick();
        // The chooser is answered through receiveResult with a file Uri for the patch, as a file
        // picker would return it.
        Intent chooser = shadowOf(panel).getNextStartedActivityForResult().intent;
        shadowOf(panel).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(patch)));
        ShadowLooper.idleMainLooper();
        update.performClick();
        assertEquals("文件不存在或者没有读写权限", ShadowToast.getTextOfLatestToast());

        // A zip with an assets/package_meta.txt entry is written at the chosen path. The second
        // click then finds a readable file and must start TinkerResultServiceEx.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(patch))) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            zip.write("platform=all\n".getBytes("UTF-8"));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        update.performClick();
        Intent result = shadowOf(app).getNextStartedService();
        assertEquals(TinkerResultServiceEx.class.getName(), result.getComponent().getClassName());
        // The service is built directly and handed the serialized result taken from the intent's
        // result_extra; once it has handled that result, the patch file must be gone.
        Robolectric.buildService(TinkerResultServiceEx.class, result).create().get()
                .onPatchResult((com.tencent.tinker.lib.service.aux) result.getSerializableExtra("result_extra"));
        assertFalse(patch.exists());
    }
}
