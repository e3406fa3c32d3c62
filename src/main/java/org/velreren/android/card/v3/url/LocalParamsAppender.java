package org.velreren.android.card.v3.url;

import org.velreren.context.mode.AppMode;
import org.velreren.context.utils.UrlParamAppender;

import java.util.LinkedHashMap;
import java.util.Map;

/** Appends to a card URL the modes this install runs in: its language and the restricted mode. */
public class LocalParamsAppender {

    public static String append(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lang", AppMode.getLanguage());
        params.put("restricted", AppMode.isRestrictedMode() ? "1" : "0");
        return UrlParamAppender.appendParams(url, params);
    }
}
