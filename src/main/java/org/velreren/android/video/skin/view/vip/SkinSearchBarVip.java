/*
 * VIP search bar that fills the inherited searchText, searchIcon and inputBg fields plus its own
 * split line and search-button container. It implements the SkinSearchBar hooks: initView inflates
 * the VIP layout and seeds SKIN_COLOR_TAG on the button layout and search icon, applyDefaultSkin
 * sets fixed colors and drawables, applyThemeSkin reads named color keys from the config, and
 * applyOperationSkin changes nothing.
 */
package org.velreren.android.video.skin.view.vip;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.velreren.android.video.skin.view.SkinSearchBar;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinSearchBarVip extends SkinSearchBar {
    View splitLine;

    RelativeLayout searchButtonLayout;

    public SkinSearchBarVip(Context context) {
        super(context);
    }

    public SkinSearchBarVip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchBarVip(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinSearchBarVip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resets the fixed default colors and images. For the search icon and the input background, it
     * also writes the matching value under SKIN_COLOR_TAG, so the tag follows what is drawn.
     */
    @Override public void applyDefaultSkin() {
        Context context = getContext();
        // Opaque grey in ARGB form.
        searchText.setTextColor(0xff999999);
        tintBackground(searchButtonLayout,0);
        searchIcon.setImageResource(R.drawable.pinned_search_vip);
        searchIcon.setTag(SkinColorHelper.SKIN_COLOR_TAG, R.drawable.pinned_search_vip);
        // The drawable and the tag come from different resources: the no-stroke drawable is drawn,
        // while the tag holds the resolved vip_top_search_bar_bg color.
        inputBg.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pinned_search_bg_vip_no_stroke));
        inputBg.setTag(SkinColorHelper.SKIN_COLOR_TAG, context.getResources().getColor(R.color.vip_top_search_bar_bg));
        // The split line gets the fixed color 0xff4c4c4f, an opaque dark grey.
        tintBackground(splitLine, 0xff4c4c4f);
    }

    @Override public void initView(Context context) {
        inflate(context, R.layout.layout_top_filter_search_vip, this);
        searchText = (TextView) findViewById(R.id.txt_left);
        searchButtonLayout = (RelativeLayout) findViewById(R.id.right_button_layout);
        // Seeds the button layout's tag with the golden color at inflation; applyDefaultSkin never
        // rewrites this tag.
        searchButtonLayout.setTag(SkinColorHelper.SKIN_COLOR_TAG, context.getResources().getColor
                (R.color.qiyi_vip_golden_new));
        searchIcon = (ImageView) findViewById(R.id.vip_search_icon);
        // Uses the same drawable id that applyDefaultSkin writes, so the tag matches the icon
        // before any skin is applied.
        searchIcon.setTag(SkinColorHelper.SKIN_COLOR_TAG, R.drawable.pinned_search_vip);
        inputBg = findViewById(R.id.layout_search);
        splitLine = findViewById(R.id.search_split_line);
    }

    @Override public void applyThemeSkin(@NonNull SkinConfig skinConfig) {
        // Each element gets the string value stored in the config under its key; the search icon
        // is set from the "search_home_p" entry.
        SkinColorHelper.setTextColor(searchText, skinConfig.getSkinColor("searchTextColor"));
        SkinColorHelper.setBackgroundColor(searchButtonLayout, skinConfig.getSkinColor("ourOldVipSearchRightColor"));
        SkinColorHelper.setImageDrawable(searchIcon, skinConfig, "search_home_p");
        SkinColorHelper.setBackgroundColor(inputBg, skinConfig.getSkinColor("searchInputBgColor"));
        String color = skinConfig.getSkinColor("searchLineColor");
        // If "searchLineColor" is null or empty, tintBackground is called with 0 instead of a skin
        // color.
        if (!TextUtils.isEmpty(color)) {
            SkinColorHelper.setBackgroundColor(splitLine, color);
        } else {
            tintBackground(splitLine, 0);
        }
    }

    /**
     * Operation skins leave every element of this bar exactly as it was.
     */
    @Override public void applyOperationSkin(@NonNull SkinConfig skinConfig) {
    }

    /**
     * The search button is the right_button_layout container, not the icon inside it.
     */
    @Override public View getSearchButton() {
        return searchButtonLayout;
    }
}
