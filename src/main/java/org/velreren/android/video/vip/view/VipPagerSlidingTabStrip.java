/*
 * Extends the base pager tab strip with per-position tab colours, an optional bold selected tab,
 * and skinning. Two sparse maps keyed by tab position drive the indicator: tabColors holds a solid
 * colour that is blended while paging, and tabGradientColors holds a start/end pair used when
 * indicator gradients are on. applySkin picks theme, default or operation colours. The theme and
 * operation paths write text colours, turn gradients off and fill tabColors for positions 0 to 2.
 * The default path restores resource colours and turns gradients back on. categoryId must be set
 * before an operation skin is applied.
 */
package org.velreren.android.video.vip.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;

import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.impl.operation.OperationSkin;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class VipPagerSlidingTabStrip extends PagerSlidingTabStrip implements SkinAware {
    static String SELECT_COLOR_KEY = "nTennisVipTitleSelectColor";
    static String UNSELECT_COLOR_KEY = "nTennisVipTitleUnSelectColor";

    public String categoryId;
    /**
     * Maps a position to a solid indicator colour. Positions with no entry fall back to
     * indicatorColor in updateColors.
     */
    SparseIntArray tabColors = new SparseIntArray();
    /**
     * Maps a position to a two-element {start, end} pair, read only when indicator gradients are
     * enabled.
     */
    SparseArray<int[]> tabGradientColors = new SparseArray<>();

    boolean tabTextBoldSelected = true;

    public VipPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public VipPagerSlidingTabStrip(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public VipPagerSlidingTabStrip(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the three-argument constructor, which the one- and two-argument constructors reach
     * by chaining.
     */
    void init() {
        setIndicatorHeight(UIUtils.dip2px(3.0f));
        setTextColorResource(R.color.vip_top_tab_color);
    }

    /**
     * Stores the resolved colour both as the solid colour and as a gradient pair with equal ends,
     * so the indicator looks the same whether gradients are on or off. setTabColor and
     * setTabGradientColors each change only one map.
     */
    public void setTabColorResource(int position, int res) {
        int color = ContextCompat.getColor(getContext(), res);
        tabColors.put(position, color);
        tabGradientColors.put(position, new int[]{color, color});
    }

    public void setTabColor(int position, int color) {
        tabColors.put(position, color);
    }

    public void setTabGradientColors(int position, int gradientStart, int gradientEnd) {
        tabGradientColors.put(position, new int[]{gradientStart, gradientEnd});
    }

    public void setTabTextBoldSelected(boolean boldSelected) {
        this.tabTextBoldSelected = boldSelected;
    }

    @Override
    public void styleTab(TextView tabView, int position) {
        // The selected tab uses selectedTabTextSize when it is above 0, otherwise the normal size.
        // It is bold unless tabTextBoldSelected is false.
        if (position == selectedPosition) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTabTextSize > 0 ? selectedTabTextSize : tabTextSize);
            if (tabTextBoldSelected) {
                tabView.setTypeface(tabTypeface, Typeface.BOLD);
            } else {
                tabView.setTypeface(tabTypeface, tabTypefaceStyle);
            }

        } else {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tabView.setTypeface(tabTypeface, tabTypefaceStyle);
        }
        // A per-position colour list overrides the shared tabTextColor.
        ColorStateList colors = tabTextColors.get(position);
        this.applyTabTextColor(tabView, position, colors == null ? tabTextColor : colors);

        if (textAllCaps) {
            tabView.setAllCaps(true);

        }
        // Clears any gradient shader left on a tab that is no longer current, so the tab draws
        // with its plain text colour.
        if (tabGradientEnabled && tabView.getPaint() != null && getCurrentSelectedPosition() != position) {
            tabView.getPaint().setShader(null);
        }
    }

    @Override
    public void updateColors() {

        // In gradient mode the solid paint colour stays indicatorColor, and the gradient ends come
        // from the pair stored for indicatorGradientPosition. If there is no pair, the gradient
        // colours are left as they were.
        if (indicatorGradientEnabled) {
            rectPaint.setColor(indicatorColor);
            if (tabGradientColors.indexOfKey(indicatorGradientPosition) >= 0) {
                int[] colors = tabGradientColors.get(indicatorGradientPosition);
                setIndicatorGradientStartColor(colors[0]);
                setIndicatorGradientEndColor(colors[1]);
            }
        } else {
            // Blends from the current tab's colour toward indicatorColor by the scroll offset.
            // Example: with lastColor 0xFF000000, indicatorColor 0xFFFFFFFF and offset 0.5, each
            // colour channel is 255 × 0.5 = 127.5, truncated to 0x7F, giving 0xFF7F7F7F. An offset
            // of 0 keeps lastColor.
            int lastColor = tabColors.indexOfKey(currentPosition) < 0 ? indicatorColor : tabColors.get(currentPosition);

            int blendColor = ColorUtils.blendARGB(lastColor, indicatorColor, currentPositionOffset);
            rectPaint.setColor(blendColor);
        }
    }


    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        // Skin types other than these three leave the strip unchanged.
        switch (config.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(config);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin();
                break;
            case TYPE_OPERATION:
                applyOperationSkin(config);
                break;
        }
    }

    /**
     * Applies the skin for the given channel; false when there is no skin to apply.
     */
    public boolean applySkin(String categoryId, SkinConfig config) {
        // Set before applying, because setOperationSkin reads categoryId for its colour lookup.
        setCategoryId(categoryId);
        applySkin(config);
        return config != null;
    }

    public void applyOperationSkin(@NonNull SkinConfig config) {
        // Any other SkinConfig type is ignored here.
        if (config instanceof OperationSkin) {
            setOperationSkin((OperationSkin) config);
        }
    }

    public void applyThemeSkin(@NonNull SkinConfig config) {
        String unselectAttr = config.getSkinColor(UNSELECT_COLOR_KEY);
        String selectAttr = config.getSkinColor(SELECT_COLOR_KEY);
        // If either key has no colour, the current colours are kept as they are.
        if (TextUtils.isEmpty(unselectAttr)
                || TextUtils.isEmpty(selectAttr)) {
            return;
        }

        clearTabTextColors();
        setTabTextColor(SkinColorHelper.createColorStateList(ColorUtil.parseColor(unselectAttr), ColorUtil.parseColor(selectAttr)));
        setEnableTabGradientColor(false);
        setEnableIndicatorGradientColor(false);
        setIndicatorColor(ColorUtil.parseColor(selectAttr));
        // A colour of 0 is fully transparent, so tab 0 gets no visible solid indicator colour,
        // while tabs 1 and 2 use the selected colour.
        setTabColor(0, 0);

        setTabColor(1, ColorUtil.parseColor(selectAttr));
        setTabColor(2, ColorUtil.parseColor(selectAttr));
    }

    void applyDefaultSkin() {
        resetDefaultColors();
    }


    public void clearTabColors() {
        tabColors.clear();
        tabGradientColors.clear();
    }


    public void clearTabTextColors() {
        tabTextColors.clear();
    }

    public void resetDefaultColors() {
        setTabTextColorResource(0, R.color.vip_top_tab_color);
        setTabTextColorResource(1, R.color.vip_tennis_tab_color);
        setTabTextColorResource(2, R.color.vip_fun_tab_color);
        setEnableIndicatorGradientColor(true);
        setEnableTabGradientColor(true);
    }


    @Override
    public void setBoldTypeface(int position) {
        // The previous tab is read from selectedPosition before that field is overwritten at the
        // end. Moving the assignment earlier would leave the old tab bold.
        final View oldTab = tabsContainer.getChildAt(selectedPosition);
        if (oldTab instanceof TextView) {
            ((TextView) oldTab).setTypeface(tabTypeface, tabTypefaceStyle);
        }

        final View newTab = tabsContainer.getChildAt(position);
        if (newTab instanceof TextView) {
            if (!tabTextBoldSelected) {
                // 不加粗
                ((TextView) newTab).setTypeface(tabTypeface, tabTypefaceStyle);
            } else {
                ((TextView) newTab).setTypeface(tabTypeface, Typeface.BOLD);
            }
        }
        selectedPosition = position;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    void setOperationSkin(OperationSkin skin) {
        String unselectColor = skin.getCategoryColor(categoryId, "vip_top_navi_text_color");
        String selectColor = skin.getCategoryColor(categoryId, "vip_top_navi_text_color_selected");

        // Unlike the theme path, missing colours here reset to the default resource colours
        // instead of keeping the current ones.
        if (TextUtils.isEmpty(unselectColor)
                || TextUtils.isEmpty(selectColor)) {
            resetDefaultColors();
            return;
        }
        int colorNormal = ColorUtil.parseColor(unselectColor);
        int colorSelect = ColorUtil.parseColor(selectColor);
        // Each tab pairs a fixed colour with a skin colour: tab 0 keeps a fixed unselected colour,
        // and tabs 1 and 2 keep fixed selected colours.
        setTabTextColor(0, SkinColorHelper.createColorStateList(0xffd0d0d0, colorSelect));
        setTabTextColor(1, SkinColorHelper.createColorStateList(colorNormal, 0xff00c13b));
        setTabTextColor(2, SkinColorHelper.createColorStateList(colorNormal, 0xffff6f6f));
        setEnableTabGradientColor(false);
        setEnableIndicatorGradientColor(false);
        setIndicatorColor(colorSelect);
        setTabColor(0, 0);
        //tennis color
        setTabColor(1, colorSelect);
        //funcolor
        setTabColor(2, colorSelect);
    }
}
