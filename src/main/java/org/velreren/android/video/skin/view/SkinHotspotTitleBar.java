/*
 * Hotspot-page form of the main title bar, with a search icon, a video icon, a tab strip and a
 * background view. The background view is not in the inflated layout and arrives only through
 * setBgView. The superclass constructors call the overridden init, which only inflates this
 * layout, so the showLogo attribute is never read here. The inherited applySkin still dispatches
 * to the overridden default and theme methods, while refreshSkin pulls the global config itself
 * and picks between the same two.
 */
package org.velreren.android.video.skin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.qypage.R;

import org.velreren.android.video.view.HotspotPagerSlidingTabStrip;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.constants.SkinType;
import org.velreren.video.qyskin.constants.SkinScope;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinHotspotTitleBar extends SkinMainTitleBar {
    /**
     * These fields have no initializers because initView fills them while the superclass
     * constructor is still running. An initializer would overwrite those values once that
     * constructor returned.
     */
    public ImageView videoIcon;
    HotspotPagerSlidingTabStrip tabStrip;
    View bgView;

    public SkinHotspotTitleBar(Context context) {
        super(context);
    }

    public SkinHotspotTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinHotspotTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SkinHotspotTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyDefaultSkin() {

        Context context = getContext();
        if (searchIcon != null) {
            searchIcon.setImageResource(R.drawable.title_bar_search_new);
            searchIcon.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
        }
        if (bgView != null) {
            bgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.titlebar_gradient_opacity_bg));
        }
        if (tabStrip != null) {
            tabStrip.applyDefaultColors();
        }
        if (videoIcon != null) {
            videoIcon.setImageResource(R.drawable.topbar_ico_video_alpha);
        }

    }

    @Override
    public void initView(Context context) {
        // Only the search icon, video icon and tab strip are looked up, so the inherited plus, rec
        // and message icons and logoView stay null.
        inflate(context, R.layout.hot_spot_follow_title_bar_skin, this);
        searchIcon = (ImageView) findViewById(R.id.ico_search);
        videoIcon = (ImageView) findViewById(R.id.ico_video);
        tabStrip = (HotspotPagerSlidingTabStrip) findViewById(R.id.spot_tab_strip);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        initView(context);
    }


    /**
     * Keys into the skin config's colour table. Only the normal colour is used for icon tints in
     * applyThemeSkin.
     */
    static String normalColorKey = "hotPointTitleNormalColor";
    static String selectColorKey = "hotPointTitleSelectColor";

    /**
     * Does nothing until both bgView and tabStrip exist. Full alpha is restored first, so a bar
     * that was faded with setTitleBarBgAlpha is fully opaque after a refresh. Any type other than
     * TYPE_DEFAULT, including operation skins, takes the theme branch.
     */
    public void refreshSkin() {
        if (bgView == null || tabStrip == null) {
            return;
        }
        setTitleBarBgAlpha(1.0f);
       SkinConfig skinConfig = SkinManager.getInstance().getSkin(SkinScope.SCOPE_ALL);
       if (skinConfig.getSkinType() == SkinType.TYPE_DEFAULT) {
           applyDefaultSkin();
       } else {
           applyThemeSkin(skinConfig);
       }
    }

    @Override
    public void applyThemeSkin(@NonNull SkinConfig skinConfig) {
        SkinColorHelper.setBackgroundColor(bgView, skinConfig.getSkinColor("topBarBgColor"));
        String normalColor = skinConfig.getSkinColor(normalColorKey);
        String selectColor = skinConfig.getSkinColor(selectColorKey);
        if (videoIcon != null) {
            videoIcon.setImageResource(R.drawable.topbar_ico_video);
            // The colour string is parsed to an int and tinted onto a mutated drawable, so the
            // tint stays off other users of the same resource.
            int color = ColorUtil.parseColor(normalColor);
            SkinColorHelper.tintDrawable(videoIcon.getDrawable().mutate(), ColorStateList.valueOf(color));
        }
        if (searchIcon != null) {
            // The skin image goes in first and is tinted afterwards. The tint has to hit the
            // drawable that setImageDrawable left in place.
            SkinColorHelper.setImageDrawable(searchIcon, skinConfig, "search_root");
            int color =  ColorUtil.parseColor(normalColor);
            SkinColorHelper.tintDrawable(searchIcon.getDrawable().mutate(), ColorStateList.valueOf(color));
        }
        if (tabStrip != null) {
            tabStrip.applySkin(skinConfig);
        }
    }

    public void setBgView(View bgView) {
        this.bgView = bgView;
    }

    /**
     * Android view alpha runs from 0 for invisible to 1 for opaque. Before setBgView is called,
     * this does nothing.
     */
    public void setTitleBarBgAlpha(float mAlpha) {
        if (bgView == null) {
            return;
        }
        bgView.setAlpha(mAlpha);
    }

    public void setTitleBarBgColor(int bgColor) {
        if (bgView == null) {
            return;
        }
        bgView.setBackgroundColor(bgColor);
    }
}
