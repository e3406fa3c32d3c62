package org.velreren.android.card.v3;

import com.velreren.baselib.utils.StringUtils;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.utils.CommonParamsUtil;

/** Card page request URLs. */
public class CardV3UrlUtils {

    /** The url with the given parameters (replacing the same names) and the app's common parameters. */
    public static String appendCommonParams(String url, Map<String, String> params) {
        String withParams = params == null || params.isEmpty() ? url : StringUtils.appendOrReplaceUrlParameter(url, params);
        return CommonParamsUtil.appendCommonParams(withParams, QyContext.getAppContext(), 3);
    }
}
