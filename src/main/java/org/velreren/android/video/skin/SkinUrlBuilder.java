package org.velreren.android.video.skin;

import org.velreren.context.QyContext;
import org.velreren.context.utils.CommonParamsUtil;

/** The skin server's addresses, with the app's common parameters. */
public class SkinUrlBuilder {

    /** The skin's info, at the skin url a route names. */
    public static String buildSkinInfoUrl(String skinUrl) {
        return CommonParamsUtil.appendCommonParams(skinUrl, QyContext.getAppContext(), 3);
    }

    /** Tells the server at base that the user now uses the skin skinId. */
    public static String buildSkinSaveUrl(String base, String skinId) {
        String url = base + (base.contains("?") ? "&" : "?") + "skin_id=" + skinId;
        return CommonParamsUtil.appendCommonParams(url, QyContext.getAppContext(), 3);
    }
}
