package org.velreren.card.page.v3.tools;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.context.utils.CommonParamsUtil;

/** The common parameters that a card page request carries, beside those its URL already has. */
public class CommonParamsTool {

    /** The source that card pages append the common parameters for (as the network's requests). */
    static final int SOURCE = 3;

    public static Map<String, String> getCommonParams(Context context, String url) {
        Map<String, String> params = new LinkedHashMap<>();
        String base = url == null ? "" : url;
        Uri own = Uri.parse(base);
        Uri full = Uri.parse(CommonParamsUtil.appendCommonParams(base, context, SOURCE));
        for (String name : full.getQueryParameterNames()) {
            if (own.getQueryParameter(name) == null) {
                params.put(name, full.getQueryParameter(name));
            }
        }
        return params;
    }
}
