/*
 * VIP navigation bar that wraps a single VipPagerSlidingTabStrip inflated by initViews, which
 * every constructor calls after super. applySkin ignores a null config and dispatches on the skin
 * type; each of the three branches forwards the config unchanged to the tab strip. updateSearch
 * forwards a category id together with the config to the strip and returns the strip's result.
 */
package org.velreren.android.video.skin.view.vip;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.qypage.R;

import org.velreren.android.video.vip.view.VipPagerSlidingTabStrip;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;

public class SkinVipNavigationBar extends RelativeLayout implements SkinAware {
    VipPagerSlidingTabStrip tabStrip;

    public SkinVipNavigationBar(Context context) {
        super(context);
        initViews(context);
    }

    public SkinVipNavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public SkinVipNavigationBar(Context context, AttributeSet attributeSet, int defStyleRes) {
        super(context, attributeSet, defStyleRes);
        initViews(context);
    }

    @TargetApi(21)
    public SkinVipNavigationBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void initViews(Context context) {
        View view = inflate(context, R.layout.vip_navigation_bar_layout, this);
        tabStrip = (VipPagerSlidingTabStrip) view.findViewById(R.id.vip_main_tabs);
    }

    @Override public void applySkin(SkinConfig skinConfig) {
        if (skinConfig == null) return;
        // All three known types end in the same tabStrip.applySkin(skinConfig) call; any other
        // type leaves the strip untouched.
        switch (skinConfig.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(skinConfig);
                break;
            case TYPE_OPERATION:
                applyOperationSkin(skinConfig);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin(skinConfig);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the strip's two-argument applySkin and returns its boolean unchanged; this bar adds no
     * logic of its own.
     */
    public boolean updateSearch(String categoryId, SkinConfig skinConfig) {
        return tabStrip.applySkin(categoryId, skinConfig);
    }

    void applyThemeSkin(@NonNull SkinConfig skinConfig) {
        tabStrip.applySkin(skinConfig);
    }

    void applyOperationSkin(@NonNull SkinConfig skinConfig) {
        tabStrip.applySkin(skinConfig);
    }

    void applyDefaultSkin(@NonNull SkinConfig skinConfig) {
        tabStrip.applySkin(skinConfig);
    }
}
