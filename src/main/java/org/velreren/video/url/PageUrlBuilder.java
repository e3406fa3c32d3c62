package org.velreren.video.url;

import android.content.Context;
import android.net.Uri;

import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.context.utils.CommonParamsUtil;

/** The urls of the older card pages, with the common parameters, on the host setting's host when it is on. */
public class PageUrlBuilder {
    static final String STAR_INFO = "http://cards.video.example/views_general/3.0/star_info";

    /** A star's page: the star's id and name and where it was opened from. */
    public static String buildStarInfoUrl(Context context, String starId, String starName, String fromType) {
        String url = Uri.parse(STAR_INFO).buildUpon()
                .appendQueryParameter("page_t", "star_info")
                .appendQueryParameter("star_id", starId == null ? "" : starId)
                .appendQueryParameter("star_name", starName == null ? "" : starName)
                .appendQueryParameter("from_type", fromType == null ? "" : fromType)
                .appendQueryParameter("card_v", "2.0")
                .build().toString();
        return CardHttpClient.onHostSetting(CommonParamsUtil.appendCommonParams(url, context, 0));
    }
}
