package org.velreren.video.myvip.page;

import com.velreren.video.fragments.PageFragment;

import org.velreren.video.page.v3.page.builders.PageBuilder;

/** The page of the user's VIP info, shown by its fragment; fetched anew when it comes back to the front. */
public class MyVipPage extends PageBuilder {
    final PageFragment host;

    public MyVipPage(PageFragment host) {
        this.host = host;
    }

    /** The VIP state may have changed while the page was hidden (a purchase): its cards are fetched again. */
    public void onPageResume() {
        host.refresh();
    }
}
