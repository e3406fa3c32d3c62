/*
 * Handles every navigation started from the consent page, and never lets the WebView load any of
 * them itself. Links starting with the app's wowapp prefix become a URL that is posted as a
 * PrivacyEvent on two event buses; all other links are dropped. The initial loadUrl does not pass
 * through here.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WowWebViewClient extends WebViewClient {

    /***
     * @param queryStr 需要解析的querystring
     */
    private Map<String, String> parseParams(String queryStr) {
        // Splits on & and then on =. For example, "a=1&b&c=2=3" gives a to "1", b to "" and c to
        // "2"; the part after a second = is dropped, an empty segment is skipped, a repeated key
        // keeps its last value, and values stay URL-encoded.
        Map<String, String> params = new HashMap<>();
        if (queryStr == null) {
            return params;
        }
        for (String currentStr : queryStr.split("[&]")) {
            String[] currentParams = currentStr.split("[=]");
            if (currentParams.length > 1) {
                params.put(currentParams[0], currentParams[1]);
            } else if (!"".equals(currentParams[0])) {
                params.put(currentParams[0], "");
            }
        }
        return params;
    }

    private String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String query = Uri.parse(url).getEncodedQuery();
        Map<String, String> map = parseParams(query);
        int page = 0;
        try {
            // A missing page parameter makes Integer.valueOf receive null, which throws
            // NumberFormatException, so page stays 0.
            page = Integer.valueOf(map.get("page"));
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
        }
        // With page=16 and a url parameter, the decoded url parameter replaces the whole link;
        // otherwise the link is returned unchanged.
        if (page == 16 && map.containsKey("url")) {
            url = Uri.decode(map.get("url"));
        }
        return url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("wowapp://wow.example")) {
            url = resolveUrl(url);
            EventBusHelper.getInstance().post(new PrivacyEvent(url));
            AppEventBus.getInstance().post(new PrivacyEvent(url));
        }
        // Returning true for every URL stops the WebView from navigating, so the notice page stays
        // loaded.
        return true;
    }
}
