/*
 * Callback contract for banner rows: the discover list reports pager scrolling, taps on a banner
 * or its play area, and each binding of banner data to a holder.
 */
package com.iqiyi.wow;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import venus.DiscoverBannerEntity;

public interface BannerListener {
    void onBannerScrolled(ViewPager viewPager, int position, float positionOffset, int positionOffsetPixels);
    void onBannerClick(View view, int position);
    void onBannerPlayClick(DiscoverBannerHolder mHolder, View clickView, View view, DiscoverBannerEntity banner);
    void onBannerBind(DiscoverBannerEntity banner, int position, ViewGroup container, DiscoverBannerHolder holder);
}
