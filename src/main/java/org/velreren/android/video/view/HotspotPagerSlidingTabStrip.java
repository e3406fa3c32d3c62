/*
 * Tab strip that builds its own tab views, each a text label with an optional red dot. It switches
 * its text and indicator colors between skin-supplied values and built-in defaults. initViews
 * registers this view as the strip's custom tab provider and sets sizes, bold typeface, per-tab
 * text colors and the indicator shape once at construction. applySkin and applyDefaultColors are
 * alternate color modes: the first turns off the indicator gradient and the second turns it back
 * on.
 */
package org.velreren.android.video.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;

import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class HotspotPagerSlidingTabStrip extends PagerSlidingTabStrip implements PagerSlidingTabStrip.CardViewComponent {

    /**
     * Keys looked up in a SkinConfig; the skin must define both for skinned colors to apply.
     */
    static String selectColorKey = "hotPointTitleSelectColor";
    static String normalColorKey = "hotPointTitleNormalColor";

    public HotspotPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HotspotPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotspotPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    void initViews() {
        // createTabView and getTabTextView below are the provider methods this registration
        // supplies.
        this.setCustomTabProvider(this);

        setIndicatorRoundRadius(1);
        setIndicatorRoundRect(true);
        setIndicatorBottomPadding(UIUtils.dip2px(5f));

        setTextSize(UIUtils.dip2px(17f));
        setDefaultSelectedTabTextSize(UIUtils.dip2px(18f));
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

        setTabTextColorResource(0, R.color.hot_spot_tab_color);
        setTabTextColorResource(1, R.color.hot_spot_tab_color);
        setTabTextColorResource(2, R.color.hot_spot_tab_color);

        setIndicatorColorResource(R.color.default_grean);
        setIndicatorHeight(UIUtils.dip2px(3f));
    }

    /**
     * tabNum is the child index in the tabs container; an index with no child, or a tab without a
     * red dot view, is silently ignored.
     */
    public void setRedDotVisible(int tabNum, boolean visible) {
        View tab = getTabsContainer().getChildAt(tabNum);
        if (tab == null) {
            return;
        }
        TextView redDot = getRedDot(tab);
        if (redDot == null) {
            return;
        }
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getRedDot(View tab) {
        return (TextView) tab.findViewById(R.id.item_red_dot);
    }

    @Override
    public TextView getTabTextView(View tab) {
        return (TextView) tab.findViewById(R.id.item_text);
    }

    @Override
    public View createTabView(int position) {
        RelativeLayout tab = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.hot_spot_tab_strip_item, null);
        // pager is a field of the base strip; without an adapter the label keeps its text from the
        // layout.
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            getTabTextView(tab).setText(String.valueOf(adapter.getPageTitle(position)));
        }

        TextView redDot = getRedDot(tab);
        RelativeLayout
                .LayoutParams redDotParams = new RelativeLayout.LayoutParams(UIUtils.dip2px(12), UIUtils.dip2px(12));
        redDotParams.addRule(RelativeLayout.ABOVE, R.id.item_text);
        redDotParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_text);
        redDotParams.bottomMargin = UIUtils.dip2px(-7);
        redDotParams.leftMargin = tabPadding * -1 + UIUtils.dip2px(-2);
        redDot.setLayoutParams(redDotParams);

        // Applies the base strip's text style for this position before the tab is returned.
        updateTabTextStyle(getTabTextView(tab), position);
        return tab;
    }

    public void applySkin(@NonNull SkinConfig skinConfig) {
        String normalColor = skinConfig.getSkinValue(normalColorKey);
        String selectColor = skinConfig.getSkinValue(selectColorKey);
        setEnableIndicatorGradientColor(false);

        // If either value is missing, the text and indicator colors stay as they were, though the
        // gradient has already been turned off.
        if (!TextUtils.isEmpty(normalColor) && !TextUtils.isEmpty(selectColor)) {
            setTabTextColor(SkinColorHelper.createColorStateList(ColorUtil.parseColor(normalColor), ColorUtil
                    .parseColor(selectColor)));
            // The selected color serves both the selected tab text and the indicator.
            setIndicatorColor(ColorUtil.parseColor(selectColor));
        }
    }

    public void applyDefaultColors() {
        setEnableIndicatorGradientColor(true);
        // Alpha 0xCC makes normal tabs 80 percent opaque white and selected tabs fully opaque
        // white, passed in the same normal-then-selected order as in applySkin.
        setTabTextColor(SkinColorHelper.createColorStateList(0xCCffffff, 0xffffffff));
    }

    public void resetSkin(@NonNull SkinConfig skinConfig) {
    }
}
