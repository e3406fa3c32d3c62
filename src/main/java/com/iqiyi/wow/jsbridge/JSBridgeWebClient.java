/*
 * Intercepts page navigations whose URL starts with HEADER and opens them in a new WebViewActivity
 * instead of loading them in the current WebView. createIntentBy parses the query through
 * urlRequest, reads the numeric page parameter, and for page 16 swaps in the decoded url
 * parameter. The chosen URL travels as the INTENT_URL extra. All other URLs fall through to the
 * JsBridgeWebViewClient parent.
 */
package com.iqiyi.wow.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iqiyi.App;
import com.iqiyi.jsbridgecore.JsBridgeWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class JSBridgeWebClient extends JsBridgeWebViewClient {
    private static final String HEADER = "videonews://news.videosite.example";


    private static Intent createIntentBy(Context context, String _url) {
        Intent intent;
        if (TextUtils.isEmpty(_url)) {
            intent = new Intent();
            return intent;
        } else {
            String url = _url;
            Map<String, String> params = urlRequest(Uri.parse(url).getEncodedQuery());
            int pageId = 0;
            try {
                // A missing page key gives null, and Integer.valueOf(null) throws
                // NumberFormatException just as a non-numeric value does. In both cases pageId
                // stays 0.
                pageId = Integer.valueOf(params.get("page"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // page 16 carries the target address in its "url" parameter
            if (pageId == 16) {
                if (params.containsKey("url")) {
                    url = Uri.decode(params.get("url"));
                }
            }

            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.INTENT_URL, url);
            return intent;
        }
    }


    /**
     * Splits a raw query into name-to-value pairs, with a later duplicate name overwriting an
     * earlier one. For example, a=1&&b= gives {a=1, b=""}. The empty segment is skipped, and b=
     * splits to just ["b"], so it falls into the name-only branch.
     */
    private static Map<String, String> urlRequest(String url) {
        Map<String, String> param = new HashMap<>();
        if (url == null) {
            return param;
        }
        String[] params = url.split("[&]");
        for (String str : params) {
            String[] tmp = str.split("[=]");
            if (tmp.length > 1) {
                param.put(tmp[0], tmp[1]);
            } else if (!"".equals(tmp[0])) {
                //如果只有参数名，则将参数值设为空字符串
                param.put(tmp[0], "");
            }
        }
        return param;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself.
        if (url.startsWith(HEADER)) {
            Intent intent = JSBridgeWebClient.createIntentBy(view.getContext(), url);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
