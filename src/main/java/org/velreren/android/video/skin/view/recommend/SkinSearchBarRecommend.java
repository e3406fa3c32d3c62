/*
 * Recommend-page search bar that collects many skinnable children and reskins them all as a group.
 * initView inflates one of two layouts, chosen by Taiwan mode, then inflates a ViewStub of
 * entrance icons and looks up each child view. applySkin reskins every child that was found.
 * updateCategory does the same with the category id as prefix, but only when the old or new
 * category has a category skin or when forced. The holiday icon is hidden on each skin pass
 * outside Taiwan mode, and setHolidayIcon can show it from the category value "holiday_search".
 * The stored categoryId and the three padding values are shared across these paths.
 */
package org.velreren.android.video.skin.view.recommend;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;

import org.velreren.android.video.skin.view.SkinSearchBar;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.mode.AppMode;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.impl.category.SkinColorBuilder;
import org.velreren.video.qyskin.utils.SkinColorHelper;
import org.velreren.video.qyskin.view.SkinImageView;
import org.velreren.video.qyskin.view.SkinRelativeLayout;
import org.velreren.video.qyskin.view.SkinTextView;
import org.velreren.video.qyskin.view.SkinView;

public class SkinSearchBarRecommend extends SkinSearchBar {
    SkinImageView plusIcon;
    SkinImageView recIcon;
    SkinImageView livePlayIcon;
    SkinImageView liveFollowIcon;
    SkinImageView littleVideoIcon;
    SkinImageView logoImage;
    SkinTextView searchTextView;
    SkinImageView searchIcon2;
    SkinImageView moreIcon2;
    SkinImageView voiceSearchButton;
    SkinTextView filterLeftText;
    SkinTextView filterRightText;
    SkinImageView filterRightImage;
    SkinTextView categoryFilterText;
    SkinRelativeLayout tagFilterLayout;
    SkinView inputBg2;
    SkinView searchSplitLine;
    View entranceView;
    ImageView holidayIcon;
    SkinRelativeLayout filterLayout;
    /**
     * Default left and right padding of the search text (12 dp and 5 dp). It is restored whenever
     * the holiday icon is hidden through setHolidayIcon or hideHolidayIconAndResetPadding.
     */
    int leftPadding = UIUtils.dip2px(12);
    int rightPadding = UIUtils.dip2px(5);
    /**
     * Padding used on both sides of the search text while the holiday icon is shown (10 dp).
     */
    int holidayPadding = UIUtils.dip2px(10);

    /**
     * Previous category for updateCategory's comparison. setHolidayIcon also uses it to look up
     * the holiday image.
     */
    String categoryId = "-1";

    public SkinSearchBarRecommend(Context context) {
        super(context);
    }

    public SkinSearchBarRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchBarRecommend(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinSearchBarRecommend(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void initView(Context context) {
        // Taiwan mode selects the _tw layout; all the lookups below run against whichever layout
        // was inflated.
        inflate(context, AppMode.isTaiwanMode() ? R.layout.layout_top_filter_search_recommend_tw : R.layout
                .layout_top_filter_search_recommend, this);
        // Inflating the stub swaps it for its layout, so the five entrance icons are looked up
        // inside the returned entranceView rather than from this bar.
        entranceView = (((ViewStub) findViewById(R.id.layout_entrance)).inflate());
        this.plusIcon = (SkinImageView) entranceView.findViewById(R.id.ico_plus);
        this.recIcon = (SkinImageView) entranceView.findViewById(R.id.ico_rec);
        this.livePlayIcon = (SkinImageView) entranceView.findViewById(R.id.icon_live_play);
        this.liveFollowIcon = (SkinImageView) entranceView.findViewById(R.id.icon_live_follow);
        this.littleVideoIcon = (SkinImageView) entranceView.findViewById(R.id.icon_little_video);
        logoImage = (SkinImageView) findViewById(R.id.qiyi_logo_new);
        searchTextView = ((SkinTextView) findViewById(R.id.txt_left));
        searchIcon2 = (SkinImageView) findViewById(R.id.right_search_icon); // 搜索icon
        setPressedAlpha(searchIcon2);
        categoryFilterText = (SkinTextView) findViewById(R.id.tv_category_filter);
        filterLeftText = (SkinTextView) findViewById(R.id.layout_filter_left_txt); // 筛选
        filterRightText = (SkinTextView) findViewById(R.id.layout_filter_right_txt); // 筛选
        moreIcon2 = (SkinImageView) findViewById(R.id.icon_more_skin);
        filterRightImage = (SkinImageView) findViewById(R.id.layout_filter_right_img);
        RelativeLayout searchButton = (RelativeLayout) findViewById(R.id.layout_search);
        voiceSearchButton = ((SkinImageView) findViewById(R.id.btn_voice_ico));
        holidayIcon = (ImageView) findViewById(R.id.left_holiday_icon);
        // The voice button is made visible and given pressed alpha only when
        // ApkInfoUtil.isQiyiPackage is true and Taiwan mode is off. Otherwise it keeps the
        // visibility set in the layout.
        if (ApkInfoUtil.isQiyiPackage(context) && !AppMode.isTaiwanMode()) {
            voiceSearchButton.setVisibility(VISIBLE);
            setPressedAlpha(voiceSearchButton);
        }
        inputBg2 = ((SkinView) this.findViewById(R.id.input_bg));
        filterLayout = ((SkinRelativeLayout) this.findViewById(R.id.layout_filter));
        searchSplitLine = ((SkinView) this.findViewById(R.id.search_split_line));
        tagFilterLayout = ((SkinRelativeLayout) this.findViewById(R.id.layout_tag_filter));
    }

    /**
     * Skips null children, so applySkin tolerates views that the inflated layout did not provide.
     */
    void applySkinSafely(SkinAware skinAware, SkinConfig skinConfig) {
        if (skinAware != null) {
            skinAware.applySkin(skinConfig);
        }
    }

    @Override public void applySkin(SkinConfig skinConfig) {
        // In Taiwan mode nothing is touched: no tags are cleared, no child is reskinned, and the
        // holiday icon is left as it is.
        if (AppMode.isTaiwanMode()) return;
        // Drops the values kept under SkinColorHelper.SKIN_COLOR_TAG on the voice and search icons before
        // reskinning, so nothing from the previous skin is carried over.
        clearTags();
        applySkinSafely(searchTextView, skinConfig);
        applySkinSafely(searchIcon2, skinConfig);
        applySkinSafely(categoryFilterText, skinConfig);
        applySkinSafely(filterLeftText, skinConfig);
        applySkinSafely(filterRightText, skinConfig);
        applySkinSafely(moreIcon2, skinConfig);
        applySkinSafely(filterRightImage, skinConfig);
        applySkinSafely(plusIcon, skinConfig);
        applySkinSafely(recIcon, skinConfig);
        applySkinSafely(livePlayIcon, skinConfig);
        applySkinSafely(liveFollowIcon, skinConfig);
        applySkinSafely(littleVideoIcon, skinConfig);
        applySkinSafely(voiceSearchButton, skinConfig);
        applySkinSafely(logoImage, skinConfig);
        applySkinSafely(inputBg2, skinConfig);
        applySkinSafely(filterLayout, skinConfig);
        applySkinSafely(tagFilterLayout, skinConfig);
        applySkinSafely(searchSplitLine, skinConfig);
        // Runs after every child is reskinned; this hides the holiday icon but leaves the search
        // text padding unchanged.
        hideHolidayIconIfNeeded(skinConfig);
    }

    public boolean updateCategory(String categoryId, SkinConfig skinConfig, boolean force) {
        // Same gate as the title bar: any other config type returns false and keeps the stored
        // categoryId.
        if (!(skinConfig instanceof SkinColorBuilder)) return false;
        boolean needUpdate = false;
        // True if either the previous or the new category has a category skin. From "-1" to a
        // category with a skin gives true, and so does the reverse switch.
        if (((SkinColorBuilder) skinConfig).hasCategorySkin(this.categoryId) || ((SkinColorBuilder)skinConfig).hasCategorySkin(categoryId)) {
            needUpdate = true;
        }
        // Updated before reskinning and whatever the result, so a later setHolidayIcon reads this
        // new id.
        this.categoryId = categoryId;
        if (needUpdate || force) {
            clearTags();
            // Each child reads its skin values under the categoryId prefix instead of the plain
            // keys that applySkin uses.
            searchTextView.applySkinWithPrefix(categoryId, skinConfig);
            searchIcon2.applySkinWithPrefix(categoryId, skinConfig);
            categoryFilterText.applySkinWithPrefix(categoryId, skinConfig);
            filterLeftText.applySkinWithPrefix(categoryId, skinConfig);
            filterRightText.applySkinWithPrefix(categoryId, skinConfig);
            moreIcon2.applySkinWithPrefix(categoryId, skinConfig);
            filterRightImage.applySkinWithPrefix(categoryId, skinConfig);
            plusIcon.applySkinWithPrefix(categoryId, skinConfig);
            recIcon.applySkinWithPrefix(categoryId, skinConfig);
            livePlayIcon.applySkinWithPrefix(categoryId, skinConfig);
            liveFollowIcon.applySkinWithPrefix(categoryId, skinConfig);
            littleVideoIcon.applySkinWithPrefix(categoryId, skinConfig);
            voiceSearchButton.applySkinWithPrefix(categoryId, skinConfig);
            logoImage.applySkinWithPrefix(categoryId, skinConfig);
            inputBg2.applySkinWithPrefix(categoryId, skinConfig);
            filterLayout.applySkinWithPrefix(categoryId, skinConfig);
            tagFilterLayout.applySkinWithPrefix(categoryId, skinConfig);
            if (searchSplitLine != null) {
                searchSplitLine.applySkinWithPrefix(categoryId, skinConfig);
            }
            // Same holiday-icon step as the end of applySkin, so both reskin paths finish with the
            // icon hidden outside Taiwan mode.
            hideHolidayIconIfNeeded(skinConfig);
        }
        return needUpdate || force;
    }

    /**
     * Shared by applySkin and updateCategory, and called before any child is reskinned in both.
     */
    void clearTags() {
        voiceSearchButton.setTag(SkinColorHelper.SKIN_COLOR_TAG, null);
        searchIcon2.setTag(SkinColorHelper.SKIN_COLOR_TAG, null);
    }

    /**
     * Same result as the empty-url branch of setHolidayIcon: the icon is gone and the padding is
     * back to 12 dp left and 5 dp right.
     */
    void hideHolidayIconAndResetPadding() {
        holidayIcon.setVisibility(GONE);
        searchTextView.setPadding(leftPadding, 0, rightPadding, 0);
    }

    /**
     * Only hides the icon, and only when a config is given, the icon exists and Taiwan mode is
     * off. Unlike hideHolidayIconAndResetPadding, it does not touch the padding.
     */
    void hideHolidayIconIfNeeded(SkinConfig skinConfig) {
        if (skinConfig != null && holidayIcon != null) {
            if (!AppMode.isTaiwanMode()) {
                holidayIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override public View getEntranceView() {
        return entranceView;
    }

    @Override public View getFilterView() {
        return filterLayout;
    }

    @Override public View getHolidayIcon() {
        return holidayIcon;
    }

    @Override public View getInputBg() {
        return inputBg2;
    }

    @Override public ImageView getSearchIcon() {
        return searchIcon2;
    }

    @Override public TextView getSearchTextView() {
        return searchTextView;
    }

    public View getTagFilterLayout() {
        return tagFilterLayout;
    }

    @Override public ImageView getVoiceSearchButton() {
        return voiceSearchButton;
    }

    /**
     * The "holiday_search" value for the current category is used as an image url. If it is
     * non-empty, the icon is shown, tagged with the url, loaded through ImageLoader, and the text
     * gets 10 dp padding on each side. If it is null or empty, the icon is hidden and the padding
     * goes back to 12 dp and 5 dp.
     */
    void setHolidayIcon(SkinColorBuilder skinColorBuilder) {
        String url = skinColorBuilder.getCategoryColor(categoryId, "holiday_search");
        if (!TextUtils.isEmpty(url)) {
            holidayIcon.setVisibility(View.VISIBLE);
            holidayIcon.setTag(url);
            ImageLoader.loadImage(holidayIcon);
            searchTextView.setPadding(holidayPadding, 0, holidayPadding, 0);
        } else {
            holidayIcon.setVisibility(View.GONE);
            searchTextView.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }
}
