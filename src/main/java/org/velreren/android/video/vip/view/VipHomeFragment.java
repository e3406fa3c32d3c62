/*
 * Shows the VIP channel's card page by handing the inherited page machinery a builder whose
 * request parameters carry the fixed URL below.
 */
package org.velreren.android.video.vip.view;

import com.velreren.video.fragments.PageFragment;

import org.velreren.video.page.v3.page.builders.PageBuilder;
import org.velreren.video.page.v3.page.model.PageRequestParams;

/** The VIP home: the card page of the VIP channel. */
public class VipHomeFragment extends PageFragment {
    static final String URL = "https://cards.video.example/views_category/3.0/vip_home?from_subtype=1&from_type=56&page_st=vip_club&card_v=3.0";

    public VipHomeFragment() {
        PageRequestParams params = new PageRequestParams();
        // The builder is set inside the constructor, so it is in place before any fragment
        // lifecycle callback can use it.
        params.setPageUrl(URL);
        PageBuilder builder = new PageBuilder();
        builder.setPageParams(params);
        setPageBuilder(builder);
    }
}
