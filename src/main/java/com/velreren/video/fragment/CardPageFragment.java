package com.velreren.video.fragment;

import android.os.Bundle;

import org.velreren.basecard.v3.page.BasePage;
import org.velreren.basecard.v3.page.BaseCardPageFragment;

/** A card page as a tab of a paged second page. */
public class CardPageFragment extends BaseCardPageFragment {

    /** The tab showing the cards at url. */
    public static CardPageFragment newInstance(String url) {
        CardPageFragment page = new CardPageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        page.setArguments(args);
        page.setPage(new BasePage(url));
        return page;
    }
}
