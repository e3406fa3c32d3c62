/*
 * Adds plain text tabs on top of the tab strip, used only while React has put no Tab views in
 * tabs. setTabTitleTexts builds one centred TextView per title, and styleTitles recolours them
 * whenever the current position or a style prop changes. Both selection paths, setCurrentPosition
 * and selectTab, are overridden so the styling follows the strip's currentPosition. As a DecorView
 * it can be placed inside a ViewPager and stay fixed while the pages scroll.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The React TabLayout: a tab strip that is a decor view of its pager. Its tabs are either the Tab
 * children React adds (kept in {@link #tabs}, index for index with the container) or, given
 * titleTexts, plain text tabs styled by the title props.
 */
@ViewPager.DecorView
public class TabLayoutView extends PagerSlidingTabStrip {

    /**
     * Once this holds any Tab, the text-title code leaves the container and its children alone.
     */
    public List<TabView> tabs = new ArrayList<>();

    List<String> titleTexts = new ArrayList<>();
    int titleTextColor = 0xFF333333, selectedTitleTextColor = 0xFF0BBE06;
    int tabSelectedGradientStartColor, tabSelectedGradientStopColor;
    boolean selectedGradient, shouldBold;

    public TabLayoutView(Context context) {
        super(context);
    }

    public void removeTabView(View view) {
        tabsContainer.removeView(view);
    }

    public void setTabTitleTexts(List<String> titles) {
        // The titles are stored even when Tab views exist, but then no text tabs are built.
        titleTexts = titles;
        if (!tabs.isEmpty()) {
            return;
        }
        // Rebuilds from scratch; each TextView gets the strip's click handling through
        // addTabToContainer.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(titles.get(i));
            addTabToContainer(i, title);
        }
        styleTitles();
    }

    @Override
    public void setCurrentPosition(int position) {
        // super runs first so styleTitles sees the new currentPosition.
        super.setCurrentPosition(position);
        styleTitles();
    }

    @Override
    protected void selectTab(int pos) {
        super.selectTab(pos);
        styleTitles();
    }

    /** Colours the text tabs: the current one selected (bold, gradient if set), the others plain. */
    void styleTitles() {
        // With React tabs present they are left to their own styling.
        if (!tabs.isEmpty()) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView title = (TextView) child;
            boolean selected = i == currentPosition;
            title.setTextColor(selected ? selectedTitleTextColor : titleTextColor);
            title.setTypeface(null, selected && shouldBold ? Typeface.BOLD : Typeface.NORMAL);
            // The gradient runs from x 0 to the measured width of the text, e.g. 0 to 80 for an 80
            // px title, so the glyphs span the whole gradient.
            float width = title.getPaint().measureText(String.valueOf(title.getText()));
            title.getPaint().setShader(selected && selectedGradient ? new LinearGradient(0, 0, width, 0,
                    tabSelectedGradientStartColor, tabSelectedGradientStopColor, Shader.TileMode.CLAMP) : null);
            title.invalidate();
        }
    }

    public void setTitleTextColor(int textColor) {
        titleTextColor = textColor;
        styleTitles();
    }

    public void setSelectedTitleTextColor(int selectedTitleTextColor) {
        this.selectedTitleTextColor = selectedTitleTextColor;
        styleTitles();
    }

    public void setShouldBold(boolean shouldBold) {
        this.shouldBold = shouldBold;
        styleTitles();
    }

    public void setTabSelectedGradientStartColor(int color) {
        tabSelectedGradientStartColor = color;
        // Either gradient colour turns the selected gradient on, and no setter here turns it back
        // off.
        selectedGradient = true;
        styleTitles();
    }

    public void setTabSelectedGradientStopColor(int color) {
        tabSelectedGradientStopColor = color;
        selectedGradient = true;
        styleTitles();
    }
}
