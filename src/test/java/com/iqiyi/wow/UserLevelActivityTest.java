package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.PingbackParamProvider;
import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level page of another user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelActivityTest {
    PingbackParamProvider heldProvider;
    ClickPingbackSender heldClicks;

    static void setAppContext(Object context) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, context);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.shared().pointAppAt(app);
        setAppContext(app);
        // the network part of SdkInitializer.onMainInit
        com.iqiyi.libraries.utils.Utils.init(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        // the header is a Fresco view, which the app starts at launch
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        // the page sends its show pingbacks, as the app sets them up at launch
        heldProvider = PingbackGlobals.getParamProvider();
        heldClicks = PingbackGlobals.getClickSender();
        PingBackSender transport = new PingBackSender() {
            @Override
            public boolean add(PingBackData data) {
                return true;
            }

            @Override
            public void flush() {
            }
        };
        PingbackGlobals.init(app, new PingbackParams(app), transport,
                new ClickPingbackSender(app, "/pingback/click", transport), null, null, null);
        MainThreadEvents.reset();
    }

    @After
    public void tearDown() throws Exception {
        PingbackGlobals.init(RuntimeEnvironment.getApplication(), heldProvider, null, heldClicks, null, null, null);
        setAppContext(null);
    }

    /** Opened for another user, the page fetches that user's level and shows the visitor's power page for it. */
    @Test
    public void visitorSeesTheFetchedLevel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLevelActivity.class)
                .putExtra("userId", "visited-" + System.nanoTime());
        UserLevelActivity activity = Robolectric.buildActivity(UserLevelActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());

        Fragment shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.visitor_content_view);
        }
        assertTrue(String.valueOf(shown), shown instanceof PowerLevelFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visitor_content_view).getVisibility());
    }
}
