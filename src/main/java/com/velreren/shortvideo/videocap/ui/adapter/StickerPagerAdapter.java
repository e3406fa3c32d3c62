/*
 * Serves a fixed list of page views that are built beforehand to the ViewPager. Pages must be
 * added with addPage before the pager reads getCount, because adding one does not notify the
 * pager. instantiateItem and destroyItem only attach and detach these same views, so each page
 * keeps its scroll and contents. setRotate switches every grid page between 5 and 3 columns in
 * place.
 */
package com.velreren.shortvideo.videocap.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture sticker panel's pages, one sticker list per category. On the right edge (rotate)
 * the panel is narrow, so the grids take fewer columns.
 */
public class StickerPagerAdapter extends PagerAdapter {
    /**
     * This is the default column count, and StickerListAdapter also uses it when it creates a
     * page's grid.
     */
    static final int COLUMNS = 5;
    static final int ROTATE_COLUMNS = 3;
    ViewPager pager;
    final List<View> pages = new ArrayList<>();

    public StickerPagerAdapter(ViewPager pager) {
        this.pager = pager;
    }

    public void addPage(View page) {
        pages.add(page);
    }

    public void selectPage(int index) {
        pager.setCurrentItem(index);
    }

    public void setRotate(boolean rotate) {
        for (View page : pages) {
            // Pages that are not RecyclerViews with a grid manager are skipped. A page with no
            // manager yet gets one with COLUMNS columns when its adapter attaches.
            if (page instanceof RecyclerView && ((RecyclerView) page).getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) ((RecyclerView) page).getLayoutManager()).setSpanCount(rotate ? ROTATE_COLUMNS : COLUMNS);
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, so identity is enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached but stays in pages, so instantiateItem can add the same view back
        // later.
        container.removeView((View) object);
    }
}
