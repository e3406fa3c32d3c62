/*
 * Opens DebugPluginActivity with a target_fragment extra that names one debug fragment per test,
 * then drives that fragment's views. These cover the environment and log switches and the
 * news-filter dialog of DebugFragment, the device info page, the switch list, the module list, and
 * the file manager reached by long-pressing the title. setUp prepares what these screens read:
 * click handling, Utils, SPKit, the App.sContext field and quiet pingbacks. tearDown clears the
 * context, restores pingbacks and puts LevelLogger back to debug at level 2, since the log switch
 * test leaves debug off.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.spkit.APIHostSPKit;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.debug.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugPluginActivityTest {
    Application app;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SPKit.getInstance().init(app);
        setAppContext(app);
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        setAppContext(null);
        pingbacks.restore();
        LevelLogger.setDebug(true);
        LevelLogger.setLevel(2);
    }

    /**
     * Makes the static sContext field of com.iqiyi.App accessible and sets it; passing null clears
     * it.
     */
    static void setAppContext(Application app) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, app);
    }

    /**
     * Puts the fragment's class name and the title in the extras, then runs pending fragment
     * transactions so that the fragment's views exist when this returns.
     */
    DebugPluginActivity start(Class<?> fragment, String title) {
        Intent intent = new Intent(app, DebugPluginActivity.class)
                .putExtra("target_fragment", fragment.getName()).putExtra("title", title);
        DebugPluginActivity activity = Robolectric.buildActivity(DebugPluginActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /**
     * Casts without a check, so the id must name a TextView in the activity.
     */
    static String text(DebugPluginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void debugPanelShowsTheStoredEnvironmentAndOnlyTheLogSwitchSetsLogging() {
        // Stored environment 0 must show as envNames[0] in env_type_text.
        APIHostSPKit.getInstance().putInt("debug_env", 0);
        DebugPluginActivity activity = start(DebugFragment.class, "调试");

        assertEquals("调试", text(activity, R.id.p_pecker_title));
        assertEquals(DebugFragment.envNames[0], text(activity, R.id.env_type_text));

        ((IOSSwitchView) activity.findViewById(R.id.debug_log_switch)).performClick();
        // After the first click on the log switch LevelLogger is in debug; the second click turns
        // it off, and a click on the wifi switch must leave it off.
        assertTrue(LevelLogger.isDebug());
        ((IOSSwitchView) activity.findViewById(R.id.debug_log_switch)).performClick();
        assertFalse(LevelLogger.isDebug());
        ((IOSSwitchView) activity.findViewById(R.id.wifi_switch)).performClick();
        assertFalse(LevelLogger.isDebug());

        // The toolbar back button is expected to finish the activity.
        activity.findViewById(R.id.toolbar_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsFilterOpensItsChoicesAndShowsThePickedOne() {
        DebugPluginActivity activity = start(DebugFragment.class, "调试");
        activity.findViewById(R.id.debug_news_filter).performClick();
        // The filter choices live in the dialog's recycler_view_flow_type list, which is reached
        // through the fragment's fields.
        RecyclerView list = ((DebugFragment) activity.currentFragment).newsFilterDialog.contentLayout.findViewById(R.id.recycler_view_flow_type);
        // Measuring and laying out the list at 1080 px wide makes the RecyclerView create its
        // child rows, which getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        // Picking the second row must show newsFilterNames[1] as the filter text.
        list.getChildAt(1).performClick();
        assertEquals(DebugFragment.newsFilterNames[1], text(activity, R.id.p_pecker_filter_type_text));
    }

    @Test
    public void deviceInfoShowsTheDeviceWithNoPatchAndCopiesTheUserId() {
        DebugPluginActivity activity = start(DeviceInfoFragment.class, "设备信息");

        // With no patch, patch_info reads No Patch, and dev_model shows Build.MODEL.
        assertEquals("No Patch", text(activity, R.id.patch_info));
        assertEquals(Build.MODEL, text(activity, R.id.dev_model));
        // dev_btn is expected to copy the pingback user id from getU to the clipboard.
        activity.findViewById(R.id.dev_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PingbackGlobals.getParamProvider().getU(), clipboard.getText().toString());
    }

    @Test
    public void switchBoxListsTheAppsSwitches() {
        DebugPluginActivity activity = start(DebugSwitchFragment.class, "配电箱");

        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.content_list);
        // The switch list is expected to hold 6 rows.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void moduleListShowsInstalledApksByNameAndRejectsOtherFiles() {
        DebugPluginActivity activity = start(DebugModuleFragment.class, "组件调试");
        DebugModuleFragment fragment = (DebugModuleFragment) activity.currentFragment;

        // Of the two paths, only video.apk ends in lower-case .apk, and the list must end up with
        // that one only, named by its file name without the extension.
        fragment.installModuleFromPath("/sdcard/video.apk");
        fragment.installModuleFromPath("/sdcard/other.APK");
        // The value 3 stored under the module's name in DefaultSPKit is expected as that row's
        // second value.
        DefaultSPKit.getInstance().putInt("video", 3);
        fragment.loadModules();

        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("video", fragment.adapter.items.get(0).first);
        assertEquals(3, (int) fragment.adapter.items.get(0).second);
        // installModuleFromPath records the path in the debug_modules preferences under the
        // module's name.
        assertEquals("/sdcard/video.apk", app.getSharedPreferences("debug_modules", 0).getString("video", null));
    }

    @Test
    public void longPressingTheTitleShowsTheFileRowWhichOpensTheAppsDataFolder() throws Exception {
        DebugPluginActivity panel = start(DebugFragment.class, "调试");
        // The file-management row starts hidden; a long press on the title must show it, with a
        // measured height above 0.
        assertEquals(View.GONE, panel.findViewById(R.id.debug_env_document_management).getVisibility());
        panel.findViewById(R.id.p_pecker_title).performLongClick();
        View files = panel.findViewById(R.id.debug_env_document_management);
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(files.getMeasuredHeight() > 0);
        files.performClick();
        // The click starts another DebugPluginActivity; its intent is captured and used to build
        // that page.
        Intent opened = Shadows.shadowOf(panel).getNextStartedActivity();

        DebugPluginActivity page = Robolectric.buildActivity(DebugPluginActivity.class, opened).setup().get();
        page.getSupportFragmentManager().executePendingTransactions();
        assertEquals("文件管理", text(page, R.id.p_pecker_title));
        // The file manager opens at the app's data directory, which sits at the top of pathStack.
        assertEquals(app.getApplicationInfo().dataDir, ((DocumentManagementFragment) page.currentFragment).pathStack.peek());
    }
}
