package org.velreren.android.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.qypage.R;

import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.impl.operation.OperationSkin;
import org.velreren.video.qyskin.constants.SkinType;
import org.velreren.video.qyskin.utils.SkinColorHelper;

/**
 * The channel tabs of the home page. A theme skin colours the tab texts and the indicator; an
 * operation skin may colour the current channel (categoryId) apart; the default skin brings back
 * the app's colours. A view may follow the tabs (addFooterView); this strip adds none.
 */
public class MainPagerTabStrip extends PagerSlidingTabStrip implements SkinAware {
    static final String TEXT_COLOR_KEY = "top_navi_text_color";
    static final String SELECTED_TEXT_COLOR_KEY = "top_navi_text_color_selected";

    public String categoryId;
    View footerView;
    TextView footerTextView;
    int footerViewColor = 0xFF999999;

    public MainPagerTabStrip(Context context) {
        this(context, null);
    }

    public MainPagerTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultColors();
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void populateTabs() {
        super.populateTabs();
        addFooterView();
    }

    /** Adds the view that follows the tabs; subclasses that have one add it here. */
    public void addFooterView() {
    }

    public void setFooterViewColor(int color) {
        footerViewColor = color;
        if (footerTextView != null) {
            footerTextView.setTextColor(color);
        }
    }

    void applyDefaultColors() {
        setTabTextColor(getContext().getResources().getColorStateList(R.color.main_tab_text_color));
        setIndicatorColor(getResources().getColor(R.color.default_grean));
        setEnableIndicatorGradientColor(true);
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        if (config.getSkinType() == SkinType.TYPE_DEFAULT) {
            applyDefaultColors();
            return;
        }
        String normal;
        String selected;
        if (config instanceof OperationSkin) {
            normal = ((OperationSkin) config).getCategoryColor(categoryId, TEXT_COLOR_KEY);
            selected = ((OperationSkin) config).getCategoryColor(categoryId, SELECTED_TEXT_COLOR_KEY);
        } else {
            normal = config.getSkinColor(TEXT_COLOR_KEY);
            selected = config.getSkinColor(SELECTED_TEXT_COLOR_KEY);
        }
        // A skin without both colours leaves the app's own.
        if (TextUtils.isEmpty(normal) || TextUtils.isEmpty(selected)) {
            applyDefaultColors();
            return;
        }
        setTabTextColor(SkinColorHelper.createColorStateList(ColorUtil.parseColor(normal), ColorUtil.parseColor(selected)));
        setEnableIndicatorGradientColor(false);
        setIndicatorColor(ColorUtil.parseColor(selected));
        setFooterViewColor(ColorUtil.parseColor(normal));
    }
}
