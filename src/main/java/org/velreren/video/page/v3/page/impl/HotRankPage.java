package org.velreren.video.page.v3.page.impl;

import org.velreren.basecard.v3.page.BasePage;

/** The hot rank list page. */
public class HotRankPage extends BasePage {
    public HotRankPage(String url) {
        super(url);
    }
}
