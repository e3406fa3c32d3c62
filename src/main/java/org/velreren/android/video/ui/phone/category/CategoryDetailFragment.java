package org.velreren.android.video.ui.phone.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.video.fragments.PageFragment;

import java.util.Collections;

import org.velreren.android.corejar.model.PresetKeys;
import org.velreren.context.utils.UrlParamAppender;
import org.velreren.video.page.v3.page.builders.PageBuilder;
import org.velreren.video.page.v3.page.model.PageRequestParams;
import org.velreren.video.pingback.stats.PaoPaoStats;

/**
 * A channel's category page: the cards at the url that its activity was opened with (INTENT_ARG_URL,
 * or a second page's key_card_v3_url), narrowed by the filter keys last applied.
 */
public class CategoryDetailFragment extends PageFragment {
    String url;
    String lastKeyword;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Intent intent = getActivity().getIntent();
        url = intent.getStringExtra("INTENT_ARG_URL");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("key_card_v3_url");
        }
        show(url);
    }

    void show(String pageUrl) {
        PageRequestParams params = new PageRequestParams();
        params.setPageUrl(pageUrl);
        PageBuilder builder = new PageBuilder();
        builder.setPageParams(params);
        setPageBuilder(builder);
    }

    /** Shows the page filtered by the keys. */
    public void applyPresetKeys(PresetKeys keys, Bundle bundle) {
        lastKeyword = keys.presetKeysStr;
        show(UrlParamAppender.appendParams(url, Collections.singletonMap("tags", lastKeyword)));
        refresh();
    }

    public String getLastKeyword() {
        return lastKeyword;
    }

    /** The page is left: the filter it was left with is counted. */
    public void handleBack(String keyword) {
        PaoPaoStats.sendClickPingback(getContext(), "back", "", "", "category_detail",
                new String[]{"keyword", keyword == null ? "" : keyword});
    }
}
