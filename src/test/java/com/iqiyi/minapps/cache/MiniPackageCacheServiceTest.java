package com.iqiyi.minapps.cache;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.minapps.cache.cache.MiniPackageCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MiniPackageCacheServiceTest {

    /**
     * Carries paths from the callback's thread to the test thread. poll(timeout) returns null when
     * no callback arrives, and passing that null to new File throws a NullPointerException.
     */
    final BlockingQueue<String> loaded = new LinkedBlockingQueue<>();

    final IPackageCacheCallback.Stub callback = new IPackageCacheCallback.Stub() {
        @Override
        public void onLoaded(String cachedPackagePath) {
            loaded.add(cachedPackagePath);
        }
    };

    /**
     * Posts a form body to /minapps/publish and expects a 200. Only the content is URL-encoded, so
     * "page v1" goes out as "page+v1"; the appcode is sent as given.
     */
    static void publish(StandInServer server, String appcode, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.address() + "/minapps/publish").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("appcode=" + appcode + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    @Test
    public void fetchDownloadsTheLatestPackageAndClearsTheOlderOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.shared();
        server.pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        publish(server, "weather", "page v1");
        IPackageCacheService service = (IPackageCacheService)
                Robolectric.setupService(MiniPackageCacheService.class).onBind(new Intent());

        service.fetch("weather", callback);
        File first = new File(loaded.poll(15, TimeUnit.SECONDS));
        assertEquals("page v1", new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8));

        publish(server, "weather", "page v2");
        service.fetch("weather", callback);
        File second = new File(loaded.poll(15, TimeUnit.SECONDS));
        assertEquals("page v2", new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));
        // the cache is cleared of the older version right after the callback
        for (int i = 0; i < 150 && first.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(first.exists());
        assertTrue(second.exists());

        // A short one-second wait is enough here, because success is shown by nothing arriving.
        service.fetch("no-such-app", callback);
        assertNull(loaded.poll(1, TimeUnit.SECONDS));
    }
}
