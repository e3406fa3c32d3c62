package org.velreren.android.video.activitys.helper;

import android.support.v4.app.Fragment;

import com.velreren.video.fragment.CardPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.activitys.SecondPageActivity;
import org.velreren.android.video.activitys.secondPage.Tab.rankTab.model.RankTab;
import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.page.BasePage;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecore.card.model.item.CardItem;
import org.velreren.context.utils.PageUrlUtils;
import org.velreren.video.page.v3.page.impl.HotRankPage;
import org.velreren.video.page.v3.page.impl.MovieOrderPage;
import org.velreren.video.router.registry.RouteResult;

/** Makes the pages of a second page: one card page, or the tabs of a page of tabs. */
public class SecondPageHelper {
    /** The module that the tab requests count under. */
    static final int REQ_TABS = 17;

    /** The card page at url, of the kind its url names. */
    public static BaseCardPageFragment createPage(SecondPageActivity activity, String url) {
        BasePage page = url.contains("rank_list") ? new HotRankPage(url)
                : url.contains("movie_order") ? new MovieOrderPage(url) : new BasePage(url);
        return BaseCardPageFragment.newInstance(url).setPage(page);
    }

    /**
     * For a page of tabs, fetches it and gives the activity its tabs: each block of its cards that
     * opens a url, titled by its first meta (rank tabs, menus, or else one card page each). False
     * for a page of one list.
     */
    public static boolean loadTabs(final SecondPageActivity activity, RouteResult routeResult) {
        final String url = activity.pageUrl;
        if (url == null || PageUrlUtils.isSinglePage(url) && !url.contains("rank_list_tab")) {
            return false;
        }
        CardHttpClient.getInstance().sendRequest(url, REQ_TABS, Page.class, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception e, Page page) {
                if (activity.isFinishing()) {
                    return;
                }
                if (page == null || page.getCards() == null) {
                    activity.showNetError();
                    return;
                }
                List<RankTab> tabs = new ArrayList<>();
                List<CardItem> menus = new ArrayList<>();
                List<Fragment> pages = new ArrayList<>();
                for (Card card : page.getCards()) {
                    for (Block block : card.blockList == null ? new ArrayList<Block>() : card.blockList) {
                        Event event = block.getClickEvent();
                        if (event == null || event.data == null || event.data.url == null) {
                            continue;
                        }
                        CardItem menu = new CardItem();
                        menu.event = event;
                        menu.name = block.metaItemList == null || block.metaItemList.isEmpty() ? "" : block.metaItemList.get(0).text;
                        menus.add(menu);
                        tabs.add(new RankTab(menu.name, event.data.url));
                        pages.add(CardPageFragment.newInstance(event.data.url));
                    }
                }
                activity.hideEmptyView();
                if (url.contains("rank_list_tab")) {
                    activity.updateRankTabs(tabs);
                } else if (url.contains("menus_page")) {
                    activity.updateMenus(menus);
                } else {
                    activity.setFragments(pages);
                    activity.getPagerAdapter().notifyDataSetChanged();
                }
            }
        }, 0);
        return true;
    }
}
