/*
 * Extends the library tab strip so tab views can come from a supplied component. updateTabStyles
 * restyles each tab's text by size, bold face, colour state list and an optional text gradient,
 * and marks selection through the view's selected state. The inherited selected position is the
 * shared state: setBoldTypeface moves it and every style choice reads it. onDraw places the
 * indicator under the current tab, blending towards the next one as the pager scrolls, then
 * narrows, lifts, colours and optionally rounds it before drawing.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The tab strip of the video pages, on the shared one of org.teldetix.android.widgets: tabs may
 * be views of their own (a {@link CardViewComponent}), text colours are state lists (the selected
 * tab shows the selected colour, and may be set per tab), the selected tab may have its own text
 * size, and the indicator is a bar in one colour or a gradient, optionally rounded, narrowed and
 * lifted off the bottom.
 */
public class PagerSlidingTabStrip extends org.teldetix.android.widgets.PagerSlidingTabStrip {

    /** Builds the tab views itself; getTabTextView names the text inside one. */
    public interface CardViewComponent {
        /**
         * Returns the view to use as the tab at that position when a provider is set.
         */
        View createTabView(int position);

        /**
         * Returns the TextView inside a tab made by createTabView, or null if it has none; styling
         * skips tabs where this is null.
         */
        TextView getTabTextView(View tab);
    }

    protected ViewPager pager;
    protected CardViewComponent tabProvider;
    protected ColorStateList tabTextColor;
    /**
     * Per-position colour lists that override tabTextColor; positions without an entry use the
     * shared list.
     */
    protected SparseArray<ColorStateList> tabTextColors = new SparseArray<>();
    /**
     * In pixels; 0 or less means the selected tab uses the normal tab text size.
     */
    protected int selectedTabTextSize;
    protected boolean tabGradientEnabled;
    protected boolean indicatorGradientEnabled;
    /**
     * Start and end colours shared by the indicator gradient and the selected tab's text gradient.
     */
    protected int indicatorGradientStartColor = 0xFF00E95B;
    protected int indicatorGradientEndColor = 0xFF00C8E1;
    /** The tab whose colours the indicator takes: the one it is mostly over. */
    protected int indicatorGradientPosition;
    /**
     * Fill paint of the indicator bar; updateColors sets its colour, and its shader is set on each
     * draw.
     */
    protected Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean indicatorRoundRect;
    protected int indicatorRoundRadius;
    protected int indicatorBottomPadding;
    protected int indicatorWidth;
    final RectF barRect = new RectF();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setCustomTabProvider(CardViewComponent provider) {
        this.tabProvider = provider;
    }

    @Override
    protected View createCustomTab(int position) {
        return tabProvider == null ? null : tabProvider.createTabView(position);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        super.setViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    public int getCurTabPosition() {
        return selectedPosition;
    }

    /** The text of a tab: the tab itself, or what the tab provider names in it. */
    TextView tabTextView(View tab) {
        // With a provider, the provider decides which child holds the text, even if the tab itself
        // is a TextView; without one, only a TextView tab has text to style.
        if (tabProvider != null && tab != null) {
            return tabProvider.getTabTextView(tab);
        }
        return tab instanceof TextView ? (TextView) tab : null;
    }

    @Override
    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView text = tabTextView(tabsContainer.getChildAt(i));
            if (text != null) {
                updateTabTextStyle(text, i);
            }
        }
    }

    public void updateTabTextStyle(TextView tabView, int position) {
        styleTab(tabView, position);
        // The gradient spans the measured text width: text 80 pixels wide shades from the start
        // colour at x 0 to the end colour at x 80, clamped beyond that. Other tabs have any
        // earlier shader removed.
        if (tabGradientEnabled && position == selectedPosition) {
            float width = tabView.getPaint().measureText(String.valueOf(tabView.getText()));
            tabView.getPaint().setShader(new LinearGradient(0, 0, width, 0,
                    indicatorGradientStartColor, indicatorGradientEndColor, Shader.TileMode.CLAMP));
        } else {
            tabView.getPaint().setShader(null);
        }
        // The shader was set on the paint directly, which the TextView does not notice, so it has
        // to be redrawn by hand.
        tabView.invalidate();
    }

    /** Size, typeface and colour of one tab; the selected one is bold and may be larger. */
    public void styleTab(TextView tabView, int position) {
        boolean selected = position == selectedPosition;
        // The selected tab is always bold, whatever tabTypefaceStyle says; the other tabs use that
        // style.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && selectedTabTextSize > 0 ? selectedTabTextSize : tabTextSize);
        tabView.setTypeface(tabTypeface, selected ? Typeface.BOLD : tabTypefaceStyle);
        ColorStateList colors = tabTextColors.get(position);
        applyTabTextColor(tabView, position, colors == null ? tabTextColor : colors);
        if (textAllCaps) {
            tabView.setAllCaps(true);
        }
    }

    /** The colours apply through the selected state, which follows the selected tab. */
    public void applyTabTextColor(TextView tabView, int position, ColorStateList colors) {
        // A null list keeps the tab's current colours, but the selected flag is still updated.
        if (colors != null) {
            tabView.setTextColor(colors);
        }
        tabView.setSelected(position == selectedPosition);
    }

    @Override
    protected void setTabBold(int position, boolean boldText) {
        // The selection moves here only when bold is asked for and the position differs. Either
        // way every tab is then restyled, which also makes the selected tab bold.
        if (boldText && position != selectedPosition) {
            setBoldTypeface(position);
        }
        updateTabStyles();
    }

    /** Moves the bold face from the selected tab to the given one, which becomes selected. */
    public void setBoldTypeface(int position) {
        // Must run before selectedPosition changes, since it un-bolds the tab at the old position.
        // getChildAt gives null for an index out of range, and tabTextView passes that null on.
        TextView oldTab = tabTextView(tabsContainer.getChildAt(selectedPosition));
        if (oldTab != null) {
            oldTab.setTypeface(tabTypeface, tabTypefaceStyle);
        }
        TextView newTab = tabTextView(tabsContainer.getChildAt(position));
        if (newTab != null) {
            newTab.setTypeface(tabTypeface, Typeface.BOLD);
        }
        // Only this field changes here; colours and size follow on the next updateTabStyles.
        selectedPosition = position;
    }

    public ColorStateList getTabTextColor() {
        return tabTextColor;
    }

    public void setTabTextColor(ColorStateList colors) {
        this.tabTextColor = colors;
        updateTabStyles();
    }

    public void setTabTextColor(int position, ColorStateList colors) {
        tabTextColors.put(position, colors);
        updateTabStyles();
    }

    public void setTabTextColorResource(int position, int resId) {
        setTabTextColor(position, ContextCompat.getColorStateList(getContext(), resId));
    }

    @Override
    public void setTextColorResource(int resId) {
        setTabTextColor(ContextCompat.getColorStateList(getContext(), resId));
    }

    public void setDefaultSelectedTabTextSize(int textSizePx) {
        this.selectedTabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setEnableTabGradientColor(boolean enabled) {
        this.tabGradientEnabled = enabled;
        updateTabStyles();
    }

    public void setEnableIndicatorGradientColor(boolean enabled) {
        this.indicatorGradientEnabled = enabled;
        invalidate();
    }

    public void setIndicatorGradientStartColor(int color) {
        if (this.indicatorGradientStartColor != color) {
            this.indicatorGradientStartColor = color;
            invalidate();
        }
    }

    public void setIndicatorGradientEndColor(int color) {
        if (this.indicatorGradientEndColor != color) {
            this.indicatorGradientEndColor = color;
            invalidate();
        }
    }

    public void setIndicatorRoundRect(boolean roundRect) {
        this.indicatorRoundRect = roundRect;
        invalidate();
    }

    public void setIndicatorRoundRadius(int radiusPx) {
        this.indicatorRoundRadius = radiusPx;
        invalidate();
    }

    public void setIndicatorBottomPadding(int paddingPx) {
        this.indicatorBottomPadding = paddingPx;
        invalidate();
    }

    /** A width above 0 narrows the bar to it, centred under the tab. */
    public void setIndicatorWidth(int widthPx) {
        this.indicatorWidth = widthPx;
        invalidate();
    }

    /** Sets the bar's paint for this draw; subclasses colour it by tab. */
    public void updateColors() {
        rectPaint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // currentPosition and currentPositionOffset follow the pager's scroll; nothing is drawn
        // until the current tab exists.
        View current = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        boolean moving = currentPositionOffset > 0f && next != null;
        if (moving) {
            // Linear blend by scroll offset: at offset 0.25 from a tab spanning 0 to 100 towards
            // one spanning 100 to 180, the bar spans 25 to 120.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The colour follows the tab the bar is mostly over; at exactly 0.5 it is still the
        // current tab. This is set before updateColors so an override can colour the bar by this
        // tab.
        indicatorGradientPosition = moving && currentPositionOffset > 0.5f ? currentPosition + 1 : currentPosition;
        updateColors();
        // Narrowing keeps the blended centre: bounds 25 to 120 with width 40 give 52.5 to 92.5.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        // The bar is indicatorHeight tall and sits indicatorBottomPadding above the bottom edge.
        float bottom = getHeight() - indicatorBottomPadding;
        barRect.set(left, bottom - indicatorHeight, right, bottom);
        // The gradient is rebuilt from the bar's current bounds on each frame, so it always spans
        // the bar exactly; with the gradient off the shader is cleared and the solid colour shows.
        rectPaint.setShader(indicatorGradientEnabled ? new LinearGradient(left, 0, right, 0,
                indicatorGradientStartColor, indicatorGradientEndColor, Shader.TileMode.CLAMP) : null);
        if (indicatorRoundRect) {
            canvas.drawRoundRect(barRect, indicatorRoundRadius, indicatorRoundRadius, rectPaint);
        } else {
            canvas.drawRect(barRect, rectPaint);
        }
    }
}
