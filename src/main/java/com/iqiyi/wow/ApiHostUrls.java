/*
 * Keeps a static table from integer tags to API base URLs and returns entries from it through
 * getMessage. applyEnvironment reads the selected environment number from DebugEnv and fills the
 * table with the test set, the production set, or the production keys all pointed at the
 * configured host. The table stays empty until applyEnvironment or one of the setup methods runs.
 */
package com.iqiyi.wow;

import java.util.HashMap;
import java.util.Map;

public class ApiHostUrls implements ErrorMessageProvider {

    /**
     * Each setup method sets this, so it reflects whichever URL set was loaded last.
     */
    public static boolean useTestUrls;

    private static final Map<Integer, String> urls = new HashMap<>();

    public static void applyEnvironment() {
        switch (DebugEnv.getDebugEnv()) {
            case 0:
                setupTestUrls();
                break;
            case 4:
                // the custom host (ip_address) serves every key
                setupProductionUrls();
                // setupProductionUrls runs first so that keys 0 to 8 exist, because this loop only
                // rewrites the values of keys already present.
                for (Map.Entry<Integer, String> url : urls.entrySet()) {
                    url.setValue(ApiHostConfig.getConfig().apiHost);
                }
                break;
            default:
                setupProductionUrls();
                break;
        }
    }

    public static void setupTestUrls() {
        useTestUrls = true;
        urls.put(0, "http://203.0.113.10/");
        urls.put(1, "http://iface.example");
        urls.put(2, "http://203.0.113.10/");
        urls.put(3, "http://203.0.113.10/");
        urls.put(4, "http://203.0.113.10/");
        urls.put(5, "http://203.0.113.11");
        urls.put(6, "https://report-test.example");
        urls.put(7, "http://control.example");
        urls.put(8, "http://203.0.113.12");
    }

    public static void setupProductionUrls() {
        useTestUrls = false;
        urls.put(0, "http://app.example");
        urls.put(1, "http://iface.example");
        urls.put(2, "http://app.example/");
        urls.put(3, "http://app.example");
        urls.put(4, "http://app.example");
        urls.put(5, "http://secupload.example");
        urls.put(6, "https://report.example");
        urls.put(7, "http://control.example");
        urls.put(8, "http://cmts.example");
    }

    @Override
    public String getMessage(int tag) {
        // Returns null for any tag that no setup method has put, which includes every tag before
        // the table is filled.
        return urls.get(tag);
    }
}
