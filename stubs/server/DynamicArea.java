package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The dynamic configuration that the app fetches at start (ModuleManager.fetchModules) and that the
 * settings page's upgrade check asks again: the downloadable modules published (none), the privacy
 * statement's version and whether it is shown, the switches it keeps (the crash capture's,
 * xcrashSwitch, a list of JSON strings as the app reads it), and the newest release kept, named as
 * the upgrade with the address of its package, which this area serves
 * (/atlasapi/init/dynamic/package/&lt;versionCode&gt;.apk). Shaped as the app's venus.DynamicBean,
 * {code, msg, data}.
 */
class DynamicArea extends AreaHandler {

    /** The version of the privacy statement in force. */
    private static final int PRIVACY_VERSION = 1;
    private static final String PACKAGE_PATH = "/atlasapi/init/dynamic/package/";

    /** The newest release published (the app as installed is version 1). */
    private final int newestCode = 2;
    private final String newestName = "1.1";
    private final String newestDesc = "启动更快，修复问题。";
    /** Whether the app's own crash capture is on. */
    private final boolean xcrashEnabled = true;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(PACKAGE_PATH)) {
            super.handle(exchange);
            return;
        }
        if (!path.equals(PACKAGE_PATH + newestCode + ".apk")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] apk = newestPackage();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) {
        if (!"/atlasapi/init/dynamic".equals(path)) {
            return null;
        }
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("isShow", true);
        privacy.put("version", PRIVACY_VERSION);
        Map<String, Object> upgrade = new HashMap<>();
        upgrade.put("title", "新版本 " + newestName);
        upgrade.put("desc", newestDesc);
        upgrade.put("versionCode", newestCode);
        upgrade.put("versionName", newestName);
        upgrade.put("archive", "http://" + host + PACKAGE_PATH + newestCode + ".apk");
        upgrade.put("contentLength", newestPackage().length);
        List<String> xcrashSwitch = new ArrayList<>();
        xcrashSwitch.add("{\"enable\":" + xcrashEnabled + "}");
        Map<String, Object> data = new HashMap<>();
        data.put("module", new ArrayList<>());
        data.put("privacy", privacy);
        data.put("upgrade", upgrade);
        data.put("xcrashSwitch", xcrashSwitch);
        Map<String, Object> bean = new HashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }

    /** The newest release's package: a zip that names its version. */
    private byte[] newestPackage() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((newestCode + " " + newestName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
