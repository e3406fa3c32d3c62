/*
 * Builds and binds a horizontal tab strip for a card block. onCreateView creates a CardTabStrip
 * styled by the page's page_t and page_st. bindTabs then fills each tab from the block's
 * metaItemList, routes tab clicks through TabClickListener and, once the row is attached, connects
 * the strip to the ViewPager with id card_pager, found under the row's grandparent. Block-level
 * 'other' values then override indicator settings, and the card's kvPair picks the selected-tab
 * style. TabViewHolder listens on the event bus for order edit mode, tab-count refreshes and pager
 * refreshes, while theme-skin pages hide the strip and publish its tabs through postTabRefresh
 * instead.
 */
package org.velreren.card.v3.block.blockmodel;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.PageBase;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecard.v3.eventbinder.DefaultEventBinder;
import org.velreren.basecard.v3.eventbinder.EventBinder;
import org.velreren.basecard.v3.style.text.RichText;
import org.velreren.basecard.v3.utils.PageUtils;
import org.velreren.basecard.v3.viewholder.BaseViewHolder;
import org.velreren.basecard.v3.viewholder.BlockHolder;
import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewmodel.block.BlockModel;
import org.velreren.basecore.eventbus.EventBusDispatcher;
import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.card.widget.CardTabStrip;
import org.velreren.card.v3.event.Block57Event;
import org.velreren.card.v3.event.PagerRefreshEvent;
import org.velreren.video.card.R;

public class Block57Model extends BlockModel {

    /**
     * Id of the ViewPager that the runnable posted in bindTabs searches for; it is assigned in
     * onCreateView, so it stays 0 until this model has created a view.
     */
    int pagerId;

    // 切换tab样式定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageTabSelectedType {
        /**
         * Values matched against the card kvPair key tab_selected_style in bindTabs; any other
         * number takes neither branch and leaves the strip's selected style as it was.
         */
        int TYPE_UNDERSCORE = 0; // Tab下方下划线
        int TYPE_BACKGROUND = 1; // 选中背景
    }

    protected Block57Model() {
        super(null, null, null, null);
    }

    @Override
    public void onBindViewData(BlockHolder holder, BlockModel.ViewHolder viewHolder, EventBinder eventBinder) {
        // bindViewData calls bindTabs directly and rebindViewData comes through here, so all three
        // entry points share the same tab binding.
        bindTabs(holder, (TabViewHolder) viewHolder, eventBinder);
    }

    /**
     * 去掉tab分割线
     */
    @Override
    public View onCreateView(ViewGroup parent) {

        // Steps run in order, so later ones win: base defaults, then alone or work-tab styling,
        // then page-type tweaks, and finally the show_indicator switch, which zeroes the indicator
        // whatever was set before. At most one of the alone and work-tab branches runs, because
        // each tests a different page_st value.
        ViewGroup.LayoutParams lp = createLayoutParams(parent, getBlockWidth(parent.getContext(), widthSpec), heightSpec);
        CardTabStrip layoutView = new CardTabStrip(parent.getContext());
        layoutView.setLayoutParams(lp);
        layoutView.setDividerColor(0);
        layoutView.setBackgroundColor(backgroundColor);
        layoutView.setIndicatorHeight(UIUtils.dip2px(3));
        layoutView.setSelectTabToCenter(true);
        layoutView.setUnderlineColor(0);
        layoutView.setShouldExpand(true);

        if (isAloneStyle()) {
            // indicator
            layoutView.setIndicatorBottomPadding(UIUtils.dip2px(6));

            // text size.
            layoutView.setTextSize(UIUtils.dip2px(16));

            // indicator width
            layoutView.setIndicatorWidth(UIUtils.dip2px(10));
            layoutView.setIndicatorColor(0xFF16E05A);
            layoutView.setEnableIndicatorGradientColor(true);
            layoutView.setIndicatorRoundRect(true);
            layoutView.setIndicatorRoundRadius(UIUtils.dip2px(0.5f));
        }
        if (isWorkTab()) {
            layoutView.setIndicatorBottomPadding(UIUtils.dip2px(3));

            // text size.
            layoutView.setTextSize(UIUtils.dip2px(16));

            // indicator width
            layoutView.setIndicatorWidth(UIUtils.dip2px(10));
            layoutView.setIndicatorColor(0xCC36);
            layoutView.setEnableIndicatorGradientColor(true);
            layoutView.setIndicatorRoundRect(true);
            layoutView.setIndicatorRoundRadius(0);
        }
        // May replace text size and bottom padding set above; for example, welfare_tab sets 15 dp
        // text after alone styling set 16 dp.
        applyTabStyleForPage(layoutView);
        if (!shouldShowIndicator()) {
            layoutView.setIndicatorColor(0);
            layoutView.setIndicatorWidth(0);
            layoutView.setIndicatorHeight(0);
        }
        pagerId = R.id.card_pager;
        return layoutView;
    }

    @Override
    public BlockViewHolder onCreateViewHolder(View conentView) {
        return createTabHolder(conentView);
    }

    @Override
    public void bindViewData(BlockHolder holder, BlockViewHolder viewHolder, EventBinder eventBinder) {
        bindTabs(holder, (TabViewHolder) viewHolder, eventBinder);

    }

    @Override
    public void applyTabSkin(BaseViewHolder viewHolder) {
        // Skinning runs only when a skin helper is registered, skinning is enabled and the holder
        // is a TabViewHolder.
        if (CardStatics.getTabSkinHelper() != null && CardStatics.getTabSkinHelper().isSkinEnabled()
                && viewHolder instanceof TabViewHolder) {
            CardStatics.getTabSkinHelper().applySkin(((TabViewHolder) viewHolder).tabStrip);
        }
    }

    // Rebinds the tabs when the holder sits inside a nested block model
    @Override
    public void rebindViewData(BaseViewHolder viewHolder) {
        // Only holders nested in a NestedBlockModel are rebound, against their parent holder and
        // the shared default event binder; any other holder is ignored.
        if (viewHolder instanceof NestedBlockModel.ViewHolder) {
            onBindViewData((BlockHolder) ((NestedBlockModel.ViewHolder) viewHolder).getParentHolder(),
                    (TabViewHolder) viewHolder, (EventBinder) DefaultEventBinder.getInstance());
        }
    }

    /**
     * Shows the meta text and lets the event binder's meta binder decorate the view, passing
     * iconWidth through. If the meta carries span data, its RichText is built once, cached on the
     * meta and reused on later binds. A null meta leaves the view untouched.
     */
    public void bindMetaText(final TextView text, final Meta meta, final EventBinder eventBinder, int iconWidth){
        if(meta != null) {
            text.setText(meta.text);
            text.setVisibility(View.VISIBLE);
            if (eventBinder != null && eventBinder.getMetaBinder() != null) {
                eventBinder.getMetaBinder().bindMeta(theme, meta.item_class, meta, text, iconWidth, -2);
            }
            if (CardUtils.isNotEmpty(meta.metaSpanList)) {
                if (meta.richText == null) {
                    meta.richText = new RichText(meta.metaSpanList, theme);
                }
                meta.richText.bindText(meta, text, theme);
                text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定Tab数据
     */
    public void bindTabs(final BlockHolder holder, final TabViewHolder tabHolder, final EventBinder eventBinder) {

        // Clicks fire the Meta that the listener below stores as each tab's tag.
        tabHolder.tabStrip.setTabClickListener(new TabClickListener(this, holder, tabHolder));

        final Block57Model self = this;
        // The override treats index as a position in metaItemList: it tags the button with that
        // Meta, binds its text, and copies the button's colors and size onto the strip together
        // with the selected style.
        tabHolder.tabStrip.setTextTabAddListener(new PagerSlidingTabStrip.con() {
            @Override
            public void a(RadioButton radioButton, int index, String text) {
                Block block = self.getBlock();
                if (block == null || block.metaItemList == null || block.metaItemList.isEmpty()) {
                    return;
                }

                if (block.card == null) {
                    return;
                }

                Map<String, String> eventDatas = block.card.kvPair;

                // For example, "1" gives TYPE_BACKGROUND; an empty map or a missing value falls
                // back to TYPE_UNDERSCORE through the default argument.
                int tabSelectedStyle = CardUtils.isMapEmpty(eventDatas) ? PageTabSelectedType.TYPE_UNDERSCORE : StringUtils.toInt(eventDatas.get("tab_selected_style"), PageTabSelectedType.TYPE_UNDERSCORE);
                // index is used directly, so it must be within metaItemList.
                Meta meta = self.getBlock().metaItemList.get(index);
                if (meta != null) {
                    radioButton.setTag(meta);
                    // The row's measured width serves as the icon width; before the row has been
                    // measured this is 0.
                    self.bindMetaText(radioButton, meta, eventBinder, holder.rootView.getMeasuredWidth());

                    ColorStateList colorStateList = radioButton.getTextColors();
                    int textSize = (int) radioButton.getTextSize();
                    // Each button handled overwrites these strip-wide values with what its own
                    // meta binding produced.
                    tabHolder.tabStrip.setTabTextColor(colorStateList);
                    tabHolder.tabStrip.setTextSize(textSize);
                    if (tabSelectedStyle == PageTabSelectedType.TYPE_UNDERSCORE) {
                        if (!self.isAloneStyle()) {
                            // The indicator takes the button's selected-and-enabled text color, or
                            // -1 if that state has none; alone pages keep the indicator color set
                            // in onCreateView.
                            int indicatorColor = radioButton.getTextColors().getColorForState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, -1);
                            tabHolder.tabStrip.setIndicatorColor(indicatorColor);
                        }
                    } else if (tabSelectedStyle == PageTabSelectedType.TYPE_BACKGROUND) {
                        tabHolder.tabStrip.setIndicatorColorResource(R.color.color_transparent);
                        tabHolder.tabStrip.setTabBackground(R.drawable.bg_follow_tab_selected);
                    }

                    boolean shouldHandleTextBold = self.isProgramAllTab(self.getBlock()) || self.isAloneStyle();
                    if (shouldHandleTextBold) {
                        self.applyTabSkin(tabHolder);
                    }
                }
            }
        });
        // Deferred to the view's message queue so the row is attached before its parent chain is
        // read.
        tabHolder.tabStrip.post(new Runnable() {
            @Override
            public void run() {
                if (isThemeSkin()) {
                    // On theme-skin pages the strip is hidden, and its tabs are published as an
                    // event instead of being tied to a pager.
                    tabHolder.tabStrip.setVisibility(View.GONE);
                    postTabRefresh();
                } else {
                    ViewParent parent = holder.rootView.getParent();
                    if (parent != null && parent.getParent() != null) {
                        // If the row is not nested two levels deep, or no view under the
                        // grandparent has pagerId, the strip stays without a pager.
                        ViewPager viewPager = (ViewPager) ((ViewGroup) parent.getParent()).findViewById(pagerId);
                        if (viewPager != null) {
                            tabHolder.tabStrip.setViewPager(viewPager);
                        }
                    }
                }

            }
        });

        // Base binding runs first; the block overrides and the selected-tab resize follow it.
        super.onBindViewData(holder, tabHolder, eventBinder);
        // Values from the block's 'other' map replace the indicator settings from onCreateView,
        // because this runs later.
        applyIndicatorStyle(tabHolder);
        tabHolder.updateSelectedTabSize(tabHolder.tabStrip.getCurTabPosition());

        boolean shouldHandleTextBold = isProgramAllTab(getBlock()) || isAloneStyle();
        if (shouldHandleTextBold) {
            applyTabSkin(tabHolder);
        }

        // A work tab with a single entry hides the whole strip; metaItemList must be non-null
        // here.
        if (isWorkTab() && this.block.metaItemList.size() == 1) {
            tabHolder.tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Each key is applied only when present and non-empty. The second parse argument is the
     * fallback for text that does not parse; for example, indicator_width "abc" gives 10 dp. The
     * block comes from the holder's current block model, not from this model.
     */
    void applyIndicatorStyle(TabViewHolder tabHolder) {
        if (tabHolder == null || tabHolder.getCurrentBlockModel() == null || tabHolder.getCurrentBlockModel().getBlock() == null) {
            return;
        }

        Block block = tabHolder.getCurrentBlockModel().getBlock();
        if (!StringUtils.isEmpty(block.getVauleFromOther("indicator_bottom_padding"))) {
            float paddingValue = StringUtils.parseFloat(block.getVauleFromOther("indicator_bottom_padding"), 0);
            tabHolder.tabStrip.setIndicatorBottomPadding(UIUtils.dip2px(paddingValue));
        }

        if (!StringUtils.isEmpty(block.getVauleFromOther("indicator_width"))) {
            float widthValue = StringUtils.parseFloat(block.getVauleFromOther("indicator_width"), 10);
            tabHolder.tabStrip.setIndicatorWidth(UIUtils.dip2px(widthValue));
        }

        if (!StringUtils.isEmpty(block.getVauleFromOther("indicator_round_radius"))) {
            float radiusValue = StringUtils.parseFloat(block.getVauleFromOther("indicator_round_radius"), 0.5f);
            tabHolder.tabStrip.setIndicatorRoundRect(true);
            tabHolder.tabStrip.setIndicatorRoundRadius(UIUtils.dip2px(radiusValue));
        }

        if (!StringUtils.isEmpty(block.getVauleFromOther("indicator_color"))) {
            int colorValue = ColorUtil.parseColor(block.getVauleFromOther("indicator_color"), 0xFF16E05A);
            tabHolder.tabStrip.setIndicatorColor(colorValue);
        }

        // The gradient is turned on only when the flag is true, a skin helper exists and skinning
        // is off; any other present value turns it off explicitly.
        if (!StringUtils.isEmpty(block.getVauleFromOther("enable_indicator_gradient_color"))) {
            if (StringUtils.toBoolean(block.getVauleFromOther("enable_indicator_gradient_color"), false) && CardStatics.getTabSkinHelper() != null && !CardStatics.getTabSkinHelper().isSkinEnabled()) {
                tabHolder.tabStrip.setEnableIndicatorGradientColor(true);
            } else {
                tabHolder.tabStrip.setEnableIndicatorGradientColor(false);
            }
        }

        // Only the exact value bold triggers this; any other value leaves the typeface as it is.
        if (!StringUtils.isEmpty(block.getVauleFromOther("set_typeface")) && "bold".equals(block.getVauleFromOther("set_typeface"))) {
            tabHolder.tabStrip.a(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
    }

    /**
     * Page-specific layout tweaks keyed on the row page's page_t and page_st. The first matching
     * branch wins, and other pages get no change.
     */
    void applyTabStyleForPage(CardTabStrip layoutView) {
        PageBase page = PageUtils.getPageBase(rowModel);
        String pageType = page != null ? page.page_t : null, pageSubType = page != null ? page.page_st : null;
        if (!TextUtils.isEmpty(pageType) && pageType.equals("fun_hot_rank_tab")) {
            layoutView.setTabWidthAt(0, UIUtils.dip2px(96), true);
            layoutView.setTabOffsetAt(2, UIUtils.dip2px(78), true);
        } else if ("circle_sub".equals(pageType) || "follow".equals(pageType)) {
            layoutView.setPadding(UIUtils.dip2px(10), UIUtils.dip2px(16), UIUtils.dip2px(10), UIUtils.dip2px(10));
        } else if ("welfare_tab".equals(pageType)) {
            layoutView.setAllCaps(false);
            layoutView.setBoldPosition(-1);
            layoutView.setTextSize(UIUtils.dip2px(15));
            layoutView.setIndicatorBottomPadding(UIUtils.dip2px(3));
        } else if ("2".equals(pageSubType) && "top_rank_tab".equals(pageType)) {
            layoutView.setIndicatorBottomPadding(UIUtils.dip2px(5));
            // Layout depends on the tab count. More than 4 turns off the expand set in
            // onCreateView, 3 or 4 adds 6 dp side padding, and exactly 2 enables text-position
            // mode; 0 or 1 tabs get none of these.
            int tabNum = this.block.metaItemList.size();
            if (tabNum > 4) {
                layoutView.setShouldExpand(false);
            } else if (tabNum == 3 || tabNum == 4) {
                layoutView.setPadding(UIUtils.dip2px(6), 0, UIUtils.dip2px(6), 0);
            } else if (tabNum == 2) {
                layoutView.setConsideringTextPosition(true);
            }
        }
    }

    /**
     * True only for page program_all with subtype tab_6; each link of block.card.page.pageBase is
     * null-checked, so a missing link gives false.
     */
    boolean isProgramAllTab(Block block) {
        return block != null && block.card != null
                && block.card.page != null
                && block.card.page.pageBase != null
                && "program_all".equals(block.card.page.pageBase.page_t)
                && "tab_6".equals(block.card.page.pageBase.page_st);
    }

    /**
     * Decided by page_st alone; a missing page counts as not alone.
     */
    boolean isAloneStyle() {
        PageBase page = PageUtils.getPageBase(rowModel);
        String pageSubType = page != null ? page.page_st : null;
        return "alone".equals(pageSubType);
    }

    boolean isWorkTab() {
        PageBase page = PageUtils.getPageBase(rowModel);
        String pageSubType = page != null ? page.page_st : null;
        return "half_scrn_worktab".equals(pageSubType) || "full_scrn_worktab".equals(pageSubType);
    }

    boolean isThemeSkin() {
        PageBase page = PageUtils.getPageBase(rowModel);
        String pageType = page != null ? page.page_t : null, pageSubType = page != null ? page.page_st : null;
        return "theme_skin".equals(pageType) || " theme_skin".equals(pageType);
    }

    boolean shouldShowIndicator() {
        // Only the value "0" hides the indicator; a null map, a missing key or any other value
        // shows it. block and block.card must be set.
        if (block.card.kvPair == null) {
            return true;
        } else {
            return !"0".equals(block.card.kvPair.get("show_indicator"));
        }
    }

    /**
     * Public, overridable factory that onCreateViewHolder delegates to.
     */
    public TabViewHolder createTabHolder(View conentView) {
        return new TabViewHolder(conentView);
    }

    /**
     * Holder for the tab strip row. It registers on the event bus, so the Subscribe methods below
     * receive edit-mode, tab-count and pager-refresh events on the main thread.
     */
    public static class TabViewHolder extends BlockModel.ViewHolder {
        PagerSlidingTabStrip tabStrip;

        public TabViewHolder(View itemView) {
            super(itemView);

            // tabStrip stays null when the root view is not a PagerSlidingTabStrip, and the
            // methods below dereference it.
            if (itemView instanceof PagerSlidingTabStrip)
                tabStrip = (PagerSlidingTabStrip) itemView;
        }

        /**
         * The page type is read now and captured, and the resize is posted so the tab children
         * exist when it runs. Only movie_rank pages with subtype tab change anything: the tab at
         * position is set to 20 sp, and the other tabs keep their size.
         */
        public void updateSelectedTabSize(final int position) {
            String pageType;
            String pageSubType;
            PageBase page = PageUtils.getPageBase(getCurrentBlockModel().getRowModel());
            pageType = page != null ? page.page_t : null;
            pageSubType = page != null ? page.page_st : null;
            final String capturedT = pageType, capturedSt = pageSubType;
            tabStrip.post(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.equals(capturedT, "movie_rank") && StringUtils.equals(capturedSt, "tab")) {
                        RadioButton tab = (RadioButton) tabStrip.getTabsContainer().getChildAt(position);
                        if (tab != null) {
                            tab.setTextSize(20f);
                        }
                    }
                }
            });
        }

        /**
         * Acts only on my_order_tab pages with subtype alone. Edit mode dims the text, locks the
         * strip, and disables and unchecks every tab; leaving it restores full colors, re-enables
         * the tabs and checks only the pager's current item. It needs a registered skin helper and
         * the pager attached in bindTabs.
         */
        void setOrderCheckMode(boolean isInEditMode) {
            String pageType;
            String pageSubType;
            PageBase page = PageUtils.getPageBase(getCurrentBlockModel().getRowModel());
            pageType = page != null ? page.page_t : null;
            pageSubType = page != null ? page.page_st : null;
            if (StringUtils.equals(pageType, "my_order_tab") && StringUtils.equals(pageSubType, "alone")) {
                // The empty second state set matches any state, so it must stay last; states[0]
                // covers checked-and-enabled tabs.
                int[][] states = new int[][]{new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, new int[]{}};
                if (isInEditMode) {
                    int defaultTextColor = 0x4dffffff, largeTextColor = 0x3dffffff;
                    if (CardStatics.getTabSkinHelper().isSkinEnabled()) {
                        int normalColor = tabStrip.getTabTextColor().getColorForState(states[0], -1), disabledColor = tabStrip.getTabTextColor().getColorForState(states[1], -1);
                        // Masking keeps the skin color's RGB and limits the alpha; for example,
                        // 0xFF123456 & 0x4dffffff gives 0x4D123456.
                        defaultTextColor = 0x4dffffff & normalColor;
                        largeTextColor = 0x3dffffff & disabledColor;
                    }
                    ColorStateList tabTextColor = new ColorStateList(states, new int[]{defaultTextColor, largeTextColor});
                    tabStrip.setTabTextColor(tabTextColor);
                    tabStrip.setIndicatorColor(0x4D16E05A);
                    tabStrip.setTabStripForbidden(true);
                    int childCount = tabStrip.getTabsContainer().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        RadioButton tab = (RadioButton) tabStrip.getTabsContainer().getChildAt(i);
                        tab.setEnabled(false);
                        tab.setChecked(false);
                        // Although unchecked, the current tab gets the first color directly;
                        // setTextColor with a single int replaces its state list, so it keeps that
                        // color in every state.
                        if (i == tabStrip.getViewPager().getCurrentItem()) {
                            tab.setTextColor(defaultTextColor);
                        }
                    }
                } else {
                    int defaultTextColor = -1, largeTextColor = 0xCCFFFFFF;
                    if (CardStatics.getTabSkinHelper().isSkinEnabled()) {
                        // ORing with 0xFF000000 forces full alpha and undoes the edit-mode
                        // masking; for example, 0x4D123456 becomes 0xFF123456.
                        int normalColor = tabStrip.getTabTextColor().getColorForState(states[0], -1) | 0xFF000000, disabledColor = tabStrip.getTabTextColor().getColorForState(states[1], -1) | 0xFF000000;
                        defaultTextColor = normalColor;
                        largeTextColor = disabledColor;
                    }
                    ColorStateList tabTextColor = new ColorStateList(states, new int[]{defaultTextColor, largeTextColor});
                    tabStrip.setTabTextColor(tabTextColor);
                    tabStrip.setIndicatorColor(0xFF16E05A);
                    tabStrip.setTabStripForbidden(false);
                    int childCount = tabStrip.getTabsContainer().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        RadioButton tab = (RadioButton) tabStrip.getTabsContainer().getChildAt(i);
                        tab.setEnabled(true);
                        // Colors are set per tab again, so the single color that edit mode fixed
                        // on the current tab is replaced.
                        tab.setChecked(i == tabStrip.getViewPager().getCurrentItem());
                        if (i == tabStrip.getViewPager().getCurrentItem()) {
                            tab.setTextColor(defaultTextColor);
                        } else {
                            tab.setTextColor(largeTextColor);
                        }
                    }
                }
            }
        }

        @Override
        public boolean shouldRegisterEventBus() {
            return true;
        }

        @Override
        public void initImageViews() {
        }

        @Override
        public void initButtonViews() {
        }

        @Override
        public void initMetaViews() {
        }

        /**
         * The edit actions apply only when Block57Event's global edit flag agrees with them; for
         * example, SHOW_CHECKBOX while not in edit mode does nothing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleBlock57MessageEvent(Block57Event messageEvent) {
            if (messageEvent == null) {
                CoreLog.logError("MyMovieOrderCardV3Page", "handleBlock57MessageEvent: event == null!");
                return;
            }
            if (StringUtils.isEmpty(messageEvent.getAction())) {
                CoreLog.logError("MyMovieOrderCardV3Page", "handleBlock57MessageEvent: action is empty!");
                return;
            }
            CoreLog.logDebug("MyMovieOrderCardV3Page", "handleBlock57MessageEvent:", messageEvent.getAction());
            if (Block57Event.isEditMode() && "SHOW_CHECKBOX".equals(messageEvent.getAction())) {
                setOrderCheckMode(true);
            } else if (!Block57Event.isEditMode() && "HIDE_CHECKBOX".equals(messageEvent.getAction())) {
                setOrderCheckMode(false);
            } else if ("REFRESH_TAB_NUM".equals(messageEvent.getAction())
                    && tabStrip.getCurTabPosition() >= 0 && tabStrip.getCurTabPosition() < tabStrip.getTabsContainer().getChildCount()) {
                // Reached only when the current tab position lies inside the tab container, so
                // this reads an existing child.
                RadioButton childAt = (RadioButton) tabStrip.getTabsContainer().getChildAt(tabStrip.getCurTabPosition());
                if (childAt.getText() != null) {
                    String tabText = childAt.getText().toString();
                    // Subtracts the removed count from the digits in the label; for example,
                    // Orders(12) with 3 removed becomes Orders(9). A result below 0 leaves the
                    // label unchanged.
                    int curNum = StringUtils.getInt(tabText.replaceAll("[^0-9]", ""), 0) - messageEvent.getRemovedCount();
                    if (curNum >= 0) {
                        String[] splitText = tabText.split("\\(");
                        if (splitText != null && splitText.length > 0) {
                            childAt.setText(new StringBuilder(splitText[0]).append("(").append(curNum).append(")").toString());
                        }
                    }
                }
            }
        }

        /**
         * Shares the resize path of bindTabs, using the position carried by the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleHScrollRowModelMessageEvent(PagerRefreshEvent event) {
            updateSelectedTabSize(event.getTabPosition());
        }
    }

    /**
     * Used on theme-skin pages. It reads the buttons of the card's second block and posts their
     * title, url, block and rseat as one NOTIFY_REFRESH_PAGER PagerRefreshEvent. The card must
     * hold exactly two blocks; otherwise it logs and returns.
     */
    void postTabRefresh() {
        Block block = getBlock();
        if (block == null) {
            CoreLog.log("Block57", "block is null");
            return;
        }

        if (block.card == null || block.card.blockList == null || block.card.blockList.size() != 2) {
            CoreLog.log("Block57", "card=" + block.card);
            return;
        }
        ArrayList<HashMap<String,String>> tabList = new ArrayList<>();
        List<Button> buttonItemList = block.card.blockList.get(1).buttonItemList;
        if(!CardUtils.isEmpty(buttonItemList)){
            for (int i = 0; i < buttonItemList.size(); i++) {
                Button button = buttonItemList.get(i);
                if(button != null && button.getClickEvent() != null){
                    Event clickEvent = button.getClickEvent();
                    if(clickEvent != null && null != clickEvent.data){
                        String url = clickEvent.data.url;
                        String title = button.text;
                        EventStatistics statistics = clickEvent.getStatistics();
                        // The block and rseat fields are empty strings when the click event has no
                        // statistics.
                        String block1 = "",rseat = "";
                        if(statistics != null){
                            block1 = statistics.block;
                            rseat = statistics.rseat;
                        }
                        CoreLog.log("Block57","title=" + title + "; url=" + url + "; block=" + block1 + "; rseat=" + rseat);
                        // Buttons lacking a url or a title are skipped, and no event is posted if
                        // none remain.
                        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)){
                            HashMap<String, String> tabMap = new HashMap<>();
                            tabMap.put("title",title);
                            tabMap.put("url",url);
                            tabMap.put("block",block1);
                            tabMap.put("rseat",rseat);
                            tabList.add(tabMap);
                        }
                    }
                }
            }
        }

        if(tabList.size() > 0){
            EventBusDispatcher.getInstance().post(((PagerRefreshEvent) new PagerRefreshEvent().setAction("NOTIFY_REFRESH_PAGER")).setTabData(tabList));
        }
    }

}
