/*
 * Builds a horizontally paged gallery row from a flat component list read in threes per page (top
 * info, pager card, bottom info), followed by one or two trailing end items. bindGallery checks
 * that layout and sets up the main and end UltraViewPager from page key-value flags. It then fills
 * GalleryAdapter and restores the selected page. Each later page change goes through bindPage,
 * which rebinds the top and bottom areas, reloads the blurred background and sends show pingbacks
 * once per block. selectedIndex, the component list and the stored bind callback are shared by
 * binding, block removal and interactive clicks. The last show time and a scroll index are kept in
 * shared preferences between binds.
 */
package org.velreren.basecard.v3.viewmodel.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.calc.BitmapUtils;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.calc.TimeUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.velreren.android.analytics.pingback.params.PingbackParams;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.common.lifecycle.CardLifecycleCallback;
import org.velreren.basecard.common.lifecycle.CardLifecycleListener;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardDimens;
import org.velreren.basecard.common.utils.CardImageLoader;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.viewholder.BindInfo;
import org.velreren.basecard.common.viewholder.Recyclable;
import org.velreren.basecard.common.viewholder.RecyclableItem;
import org.velreren.basecard.common.widget.ViewRecycler;
import org.velreren.basecard.v3.bind.BindContext;
import org.velreren.basecard.v3.config.PageKeys;
import org.velreren.basecard.v3.config.RowEventHandler;
import org.velreren.basecard.v3.context.CardEventContext;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.PageBase;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecard.v3.engine.layout.RowLayoutHelper;
import org.velreren.basecard.v3.event.AbsEventData;
import org.velreren.basecard.v3.layout.CardLayout;
import org.velreren.basecard.v3.model.CardModelContext;
import org.velreren.basecard.v3.page.CardPageContext;
import org.velreren.basecard.v3.pingback.PingbackSender;
import org.velreren.basecard.v3.style.unit.RowPadding;
import org.velreren.basecard.v3.utils.CardViewUtils;
import org.velreren.basecard.v3.viewholder.CardViewHolder;
import org.velreren.basecard.v3.viewholder.RowHolder;
import org.velreren.basecard.v3.viewholder.RowHolderBase;
import org.velreren.basecard.v3.viewmodel.block.CardViewComponent;
import org.velreren.basecard.v3.viewmodel.block.PageModel;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ultraviewpager.UltraViewPager;
import org.velreren.basecore.widget.ultraviewpager.transformer.IBaseTransformer;
import org.velreren.card.v3.R;

/**
 * Description: 画廊
 */
public class GalleryRowModel<VH extends GalleryRowModel.GalleryViewHolder> extends BaseRowModel {
    static String TAG = "GalleryRowModel";
    /**
     * Stays -1 until a page is chosen; getInitialIndex maps a negative value to a default page. In
     * this class only saveSelectedIndex and the clamp in removeBlockAndRefresh write it.
     */
    public int selectedIndex = -1;
    boolean showBackground = true;
    /**
     * Empty until bindGallery copies page_st from the page base. It then picks the preference keys
     * and the "film_rec_sub" special cases.
     */
    String pageSt = "";
    String cinemaNew;
    String showIndexText;
    String cinemaInteractive;
    /**
     * When set, resolvePosition wraps the neighbour indices -1 and count. It also turns infinite
     * looping back on for cinemaNew "2".
     */
    boolean loopShow = false;
    boolean hasVideoItem;
    /**
     * Set only in cinemaNew "4" mode when there are at least two components; bindPage binds it
     * into the noMore area on the last page.
     */
    public CardViewComponent penultimateItem;
    /**
     * The final trailing component. bindTopBlock shows it in place of the pager when no full page
     * remains.
     */
    public CardViewComponent lastItem;
    /**
     * Kept from bindGallery so that bindPage and removeBlockAndRefresh can rebind the end blocks
     * later without a new bind call.
     */
    public BindContext bindCallback;

    public GalleryRowModel(CardPageContext pageContext,
                           CardModelContext modelContext,
                           RowLayoutHelper layoutHelper,
                           int itemHeight,
                           RowEventHandler eventHandler,
                           List<Block> blocks,
                           CardLayout.RowLayoutParams rlp) {
        super(pageContext, modelContext, layoutHelper, itemHeight, eventHandler, blocks, rlp);
        // All display flags are read once here from the page key-value map and compared with "1"
        // or mode strings. Without page info the defaults stay: background shown and no looping.
        if (pageContext != null) {
            pageContext.setFlag(true);
            if (pageContext.getPageInfo() != null) {
                if (pageContext.getPageInfo().kvPair != null) {
                    showBackground = !"1".equals(pageContext.getPageInfo().kvPair.get("no_show_bgimg"));
                    cinemaNew = pageContext.getPageInfo().kvPair.get("is_cinema_new");
                    showIndexText = pageContext.getPageInfo().kvPair.get("show_index_text");
                    cinemaInteractive = pageContext.getPageInfo().kvPair.get("cinema_interactive");
                    loopShow = "1".equals(pageContext.getPageInfo().kvPair.get("is_loop_show"));
                }
            }
        }
        // The scan stops at the first block that has a non-null video list; an empty but non-null
        // list still counts.
        for (Block block : blocks) {
            if (block.videoItemList != null) {
                hasVideoItem = true;
                break;
            }
        }
    }

    public int getPageMargin() {
        return pageMargin;
    }

    /**
     * Only the two out-of-range neighbours are wrapped, and only when looping. For count 3: -1
     * becomes 2, 3 becomes 0, and 4 stays 4, so getBlockAt rejects it.
     */
    int resolvePosition(int position, int count) {
        int newPos = position;
        if (loopShow) {
            if (position == -1) {
                newPos = count - 1;
            } else if (position == count) {
                newPos = 0;
            }
        }
        return newPos;
    }

    @Override
    public int getItemHeight(Context context) {
        // A stored height of 0 means none was given, so the card-wide default height is used
        // instead.
        return itemHeight != 0 ? itemHeight : CardDimens.getDefaultItemHeight(context);
    }

    /**
     * Finds the last index of the first run of components whose block_id matches, then treats it
     * as the end of a page triple and removes it with the two before it. Example: in
     * [L0,C0,R0,L1,C1,R1,E] a match ending at 5 removes indices 3, 4 and 5 and returns 5. It
     * returns -1 when there is no match.
     */
    int removeBlock(Block block) {
        int index = -1;
        List<CardViewComponent> components = getComponents();
        int count = components.size();
        for (int i = 0; i < count; i++) {
            CardViewComponent component = components.get(i);
            if (i < count - 1) {
                CardViewComponent next = components.get(i + 1);
                if (TextUtils.equals(block.block_id, component.getBlock().block_id)
                        && (!TextUtils.equals(block.block_id, next.getBlock().block_id))) {
                    index = i;
                    break;
                }
            } else if (i == count - 1 && TextUtils.equals(block.block_id, component.getBlock().block_id)) {
                index = i;
                break;
            }
        }
        // A match at index 0 or 1 (or no match) removes nothing, but that index is still returned
        // to the caller.
        if (index >= 2) {
            CardViewComponent component3 = components.get(index);
            CardViewComponent component2 = components.get(index - 1);
            CardViewComponent component1 = components.get(index - 2);
            components.remove(component3);
            components.remove(component2);
            components.remove(component1);
            // The log reads the first meta item of the middle component of the removed triple.
            CardLog.d(TAG, "remove movie" + String.valueOf(component2.getBlock().metaItemList.get(0)));
        }
        return index;
    }

    @Override
    public RowHolder createRowHolder(View rowView) {
        return newViewHolder(rowView);
    }

    /**
     * Runs for every selected page, from the page-change listener and after a removal.
     * Out-of-range pages or a missing adapter are ignored.
     */
    public void bindPage(final int initial, VH holder) {
        if (holder.pagerAdapter != null && initial < holder.pagerAdapter.getCount()) {
            // In mode "4" the last page shows penultimateItem beneath the pager; every other page
            // hides that area again.
            if ("4".equals(cinemaNew) && initial == holder.pagerAdapter.getCount() - 1) {
                holder.bindBottomBlock(penultimateItem, bindCallback);
            } else {
                holder.noMore.setVisibility(View.GONE);
            }
            // Uses selectedIndex, not initial. The page-change listener has already stored the new
            // position through saveSelectedIndex before calling here.
            holder.pagerAdapter.refreshPage(selectedIndex, cinemaNew, showIndexText, cinemaInteractive);
            holder.pagerAdapter.updateRightState(selectedIndex);
            if (showBackground) {
                holder.loadBlurBackground(selectedIndex);
            }
            // Sent before the lifecycle listener hears of the page; the pingback itself is posted
            // to the view queue and runs later.
            sendCardShowPingback(initial, holder);

            if (holder.lifecycleListener != null) {
                holder.lifecycleListener.onPageSelected(initial);
            }
        }

    }

    @Override
    public void attachView(Context context, ViewGroup parent) {

    }

    /**
     * Takes each of qpid, aid and block value from the block's own statistics first and falls back
     * to the click event statistics field by field. qpid and aid are always written, as an empty
     * string when both sources lack them. The block value is only written when non-empty.
     */
    void putStatistics(@NonNull Block block, @NonNull Bundle extras) {
        String qpid = null;
        String aid = null;
        String blockStr = null;
        if (block.blockStatistics != null) {
            qpid = block.blockStatistics.qpid;
            aid = block.blockStatistics.aid;
            blockStr = block.blockStatistics.getBlockValueFromPbStr();
        }
        EventStatistics statistics = block.getClickEventStatistics();
        if (statistics != null) {
            qpid = qpid != null ? qpid : statistics.qpid;
            aid = aid != null ? aid : statistics.aid;
            blockStr = blockStr != null ? blockStr : statistics.getBlockValueFromPbStr();
        }
        extras.putString("qpid", qpid != null ? qpid : "");
        extras.putString("aid", aid != null ? aid : "");

        if (!TextUtils.isEmpty(blockStr)) {
            extras.putString("block", blockStr);
        }
    }

    @Override
    public void bind(RowHolderBase holderBase, RowPadding padding) {
        applyPadding((GalleryViewHolder) holderBase, padding);
    }

    void setupViews(GalleryViewHolder holder) {
        // Resets the visibility left by an earlier bindTopBlock or end-pager switch, so a reused
        // holder starts with the main pager showing.
        holder.cinemaEnd.setVisibility(View.GONE);
        holder.galleryPager.setVisibility(View.VISIBLE);
        holder.topLayout.setVisibility(View.VISIBLE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.endPager.setVisibility(View.GONE);
    }

    /**
     * Builds the extras in layers: the card's show action, then the holder's pingback parameters,
     * then this block's ids. The whole three-block window is passed along with the page position.
     */
    void sendBlockPingback(GalleryViewHolder holder, int page, @NonNull Card c, @NonNull Block block, List<Block> blocks) {
        Bundle extras = new Bundle();
        if (c.cardStatistics != null) {
            extras.putString("r_usract", c.cardStatistics.r_show_usract);
        }
        Bundle pbBundle = getStatisticsBundle(holder);
        if (pbBundle != null) {
            extras.putAll(pbBundle);
        }
        putStatistics(block, extras);

        PingbackSender.sendBlockShow(holder.rootView.getContext(), page, blocks, extras, true);
    }

    public void bindGallery(VH holder, BindContext bindCallback) {
        // An empty component list returns here, and so does a list of more than one component that
        // does not fill whole pages of three plus the page step.
        if (CardUtils.isEmpty(this.components) || (components.size() > 1 && components.size() % 3 - getPageStep() != 0)) {
            return;
        }

        if ("4".equals(cinemaNew)) {
            if (components.size() >= 2) {
                penultimateItem = components.get(components.size() - 2);
                holder.noMore.setVisibility(View.GONE);
            }
        }

        // The last component is the trailing end item in every mode, because of the size check
        // above.
        lastItem = components.get(components.size() - 1);

        // Stored before any early return, so a one-component row can still rebind the end block
        // from removeBlockAndRefresh.
        this.bindCallback = bindCallback;

        setupViews(holder);
        if (getPage() != null && getPage().getPageBase() != null) {
            PageBase pageBase = getPage().getPageBase();
            pageSt = (pageBase.page_st == null) ? "" : pageBase.page_st;
        }

        // A lone component is only the end item. It is shown for "film_rec_sub", or when the
        // stored show time is not from today. Otherwise the views keep the state setupViews gave
        // them.
        if (components.size() == 1) {
            if (needsShowToday(pageSt)) {
                holder.bindTopBlock(lastItem, bindCallback);
            }

            return;
        }

        // Stamps the current time for this page_st. needsShowToday compares against a saved time
        // on a later bind.
        long value = System.currentTimeMillis();
        SharedPreferencesFactory.set(CardStatics.getContext(), PageKeys.getPageKey(pageSt), value);

        // Mode "2" without looping keeps four pages on each side alive; every other mode keeps
        // two, until mode "4" raises it again below.
        holder.galleryPager.setOffscreenPageLimit(("2".equals(cinemaNew) && !loopShow) ? 4 : 2);
        holder.galleryPager.setAutoMeasureHeight(true);
        holder.galleryPager.setPageTransformer(false, holder.transformer);
        holder.galleryPager.setClipToPadding(false);
        holder.galleryPager.setClipChildren(false);
        holder.galleryPager.setPageMargin(getPageMargin());
        // Looping needs at least two pages (six or more components) and is off for mode "2" unless
        // loopShow is set. Modes "3" and "4" override this below.
        if (components.size() / 3 >= 2 && (!"2".equals(cinemaNew) || loopShow)) {
            holder.galleryPager.setInfiniteLoop(true);
        } else {
            holder.galleryPager.setInfiniteLoop(false);
        }

        // A pivotType value other than the two declared constants still behaves as center, because
        // transformPage only tests for bottom_center.
        int pivotType = ScaleTransformer.PivotType.center;
        Map<String, String> kvPair = getPage().getPageInfo().kvPair;
        if (kvPair != null && !kvPair.isEmpty()) {
            pivotType = StringUtils.parseInt(kvPair.get("pivotType"), ScaleTransformer.PivotType.center);
        }

        // Mode "3" swaps in a transformer that also shifts the whole pager at the first and last
        // page, with looping off so those ends exist.
        if (StringUtils.equals("3", cinemaNew)) {
            holder.galleryPager.setInfiniteLoop(false);
            ScaleTransformer.SubScaleTransformer subScaleTransformer = new ScaleTransformer.SubScaleTransformer(holder);
            subScaleTransformer.setPivotType(pivotType);
            holder.galleryPager.setPageTransformer(false, subScaleTransformer);
        }

        // Mode "4" turns on the stepped gap layout in ScaleTransformer and shows the background
        // container; every other mode turns both off.
        if (StringUtils.equals("4", cinemaNew)) {
            holder.galleryPager.setOffscreenPageLimit(4);
            holder.galleryPager.setInfiniteLoop(false);
            holder.setGapEnabled(true);
            holder.background.setVisibility(View.VISIBLE);
        } else {
            holder.setGapEnabled(false);
            holder.background.setVisibility(View.GONE);
        }

        // The end pager is used only after a removal leaves one page. It shares the transformer
        // and margin but never loops.
        holder.endPager.setOffscreenPageLimit(2);
        holder.endPager.setAutoMeasureHeight(true);
        holder.endPager.setPageTransformer(false, holder.transformer);
        holder.endPager.setClipToPadding(false);
        holder.endPager.setClipChildren(false);
        holder.endPager.setInfiniteLoop(false);

        holder.endPager.setPageMargin(getPageMargin());

        if (kvPair != null) {
            // image_ratio sets the transformer's smallest side-page scale, 0.8621 when missing or
            // unparsable. It replaces the 0.942 default only when a key-value map exists.
            float minScale2 = StringUtils.toFloat(kvPair.get("image_ratio"), 0.8621f);
            holder.setMinScale2(minScale2);
            holder.setPivotType2(pivotType);
        }

        // Interactive mode darkens the blurred background more, with a 0.3 black mask instead of
        // the 0.15 default.
        if ("1".equals(cinemaInteractive)) {
            float maskAlpha = 0.3f;
            holder.setMaskAlpha(maskAlpha);
        }

        // The holder must be set before refreshPage and updateRightState, which bind into
        // holder.topLayout and holder.bottomLayout.
        holder.pagerAdapter.setHolder(holder);

        // Drops the trailing end items so the adapter sees whole triples only. Example: eight
        // components in mode "4" leave six, that is two pages.
        List<CardViewComponent> components1 = components.subList(0, components.size() - getPageStep());
        holder.pagerAdapter.setItems(components1);
        // displayItems is appended to, not replaced, so it grows on each bind of the same holder;
        // removeBlockAt trims it on removal.
        holder.pagerAdapter.addItems(components1);

        holder.pagerAdapter.setBindCallback(bindCallback);
        // The side padding lets neighbouring pages show at the edges. Clipping was turned off
        // above so the scaled neighbours are drawn.
        if (padding != null) {
            holder.galleryPager.setPadding(padding.getLeft(), 0, padding.getRight(), 0);
            holder.endPager.setPadding(padding.getLeft(), 0, padding.getRight(), 0);
        }

        final GalleryRowModel model = this;
        // Saving first lets bindPage read the new selectedIndex. bindPage still runs when the
        // position equals the saved one.
        holder.galleryPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedIndex) {
                    saveSelectedIndex(position);
                }

                model.bindPage(position, holder);
            }
        });

        // Must run after setItems, because getInitialIndex clamps against the adapter's page
        // count.
        saveSelectedIndex(getInitialIndex(holder));

        // The top and bottom areas are bound once here for the start page. Later pages rebind them
        // through bindPage.
        holder.pagerAdapter.refreshPage(selectedIndex, cinemaNew, showIndexText, cinemaInteractive);

        holder.pagerAdapter.updateRightState(selectedIndex);
        // getItemPosition returns POSITION_NONE, so this makes the pager drop and re-create every
        // page of a reused adapter.
        holder.pagerAdapter.notifyDataSetChanged();

        holder.galleryPager.setAdapter(holder.pagerAdapter);
        holder.galleryPager.setCurrentItem(selectedIndex);

        if (showBackground) {
            holder.loadBlurBackground(selectedIndex);
        }
        // Page 0 is sent here directly. A start index above zero leaves the pingback to the
        // page-change listener, which calls bindPage when setCurrentItem moves the pager.
        if (selectedIndex <= 0) {
            sendCardShowPingback(0, holder);
        }

        // Only the core ViewPager subclass accepts the card as a tag, and only when this row has a
        // parent.
        if (holder.galleryPager.getViewPager() instanceof org.velreren.basecore.widget.ViewPager) {
            if (parent != null) {
                ((org.velreren.basecore.widget.ViewPager) holder.galleryPager.getViewPager()).setTags(parent.getCard());
            }
        }
    }


    /**
     * Only top and bottom padding go on the root; the side padding is applied to the pagers in
     * bindGallery.
     */
    public void applyPadding(GalleryViewHolder holder, RowPadding padding) {
        if (padding != null) {
            holder.rootView.setPadding(0, padding.getTop(), 0, padding.getBottom());
        }
    }

    /**
     * Removes the clicked block's triple and redraws the row. It returns false only when the row
     * must keep two pages in modes "2" or "4"; every other path returns true.
     */
    public boolean removeBlockAndRefresh(Context context, AbsEventData itemView, VH holder) {
        List<CardViewComponent> components = getComponents();
        Block block = CardViewUtils.getBlock(itemView);

        int itemCount = components.size();
        int totalPageBeforeRemove = itemCount / 3;
        CardLog.d(TAG, "totalPageBeforeRemove = " + String.valueOf(totalPageBeforeRemove));
        if (totalPageBeforeRemove == 2 && ("2".equals(cinemaNew) || "4".equals(cinemaNew))) {
            return false;
        }
        // With one page left, removing its triple leaves only the end item, which is then shown in
        // place of the pager.
        if (totalPageBeforeRemove == 1) {
            removeBlock(block);
            holder.bindTopBlock(lastItem, bindCallback);
            return true;
        }

        int removedIndex = removeBlock(block);
        GalleryAdapter pagerAdapter = holder.getAdapter();
        UltraViewPager galleryPager = holder.getGalleryPager();
        if (pagerAdapter != null && galleryPager != null) {
            // The adapter now gets the full list, trailing items included. getCount still counts
            // whole triples: seven components become four, which is one page.
            pagerAdapter.setItems(components);
            // Setting the pager's own adapter again makes it re-create its pages from the
            // shortened list.
            galleryPager.setAdapter(galleryPager.getInternalAdapter());
            // If the removed page was the last one, selection falls back to the first page.
            if (selectedIndex >= pagerAdapter.getCount()) {
                selectedIndex = 0;
            }
            galleryPager.setCurrentItem(selectedIndex);
            // Page 0 gets an explicit bindPage, as in bindGallery, so its top and bottom areas and
            // pingback are refreshed.
            if (selectedIndex == 0) {
                bindPage(0, holder);
            }

            // Going from two pages to one switches to the non-looping end pager, which shares the
            // same adapter.
            if (totalPageBeforeRemove == 2) {
                holder.galleryPager.setVisibility(View.GONE);
                holder.endPager.setVisibility(View.VISIBLE);

                holder.endPager.setAdapter(pagerAdapter);
            }

            // A removal index of 2, 5, 8 and so on ends a page triple. Each later page's mark
            // moves back by one. Example: index 5 with three pages before gives startPage 1, so
            // page 2's mark is copied onto page 1.
            if (removedIndex > 0 && (removedIndex - 2) % 3 == 0) {
                int startPage = (removedIndex - 2) / 3;
                for (int i = startPage; i < (totalPageBeforeRemove - 1); i++) {
                    parent.seekTo(i + 1);
                    boolean marked = parent.isMarked();
                    parent.seekTo(i);
                    parent.setMarked(marked);
                }
            }

            // Keeps the display list in step with the component list, using the same
            // index-and-two-before rule.
            pagerAdapter.removeBlockAt(removedIndex);
        }

        return true;
    }

    /**
     * In interactive mode, a tap on a block that is not the centred one scrolls the pager toward
     * it. It returns true only when setCurrentItem was called. Every other case returns false so
     * the caller can handle the click.
     */
    public boolean handleInteractiveClick(AbsEventData itemView, GalleryViewHolder holder) {
        if (!"1".equals(cinemaInteractive)) {
            CardLog.d(TAG, "mNewInteractive: " + cinemaInteractive);
            return false;
        }

        GalleryAdapter pagerAdapter = holder.getAdapter();
        UltraViewPager galleryPager = holder.getGalleryPager();

        if (pagerAdapter != null && galleryPager != null) {
            CardViewComponent selectedItem = pagerAdapter.getCenterItem(selectedIndex);
            CardLog.d(TAG, "selectedItem: " + String.valueOf(selectedItem));
            if (selectedItem == null || selectedItem.getBlock() == null) {
                return false;
            }

            Block clickBlock = CardViewUtils.getBlock(itemView);
            CardLog.d(TAG, "clickBlock: " + String.valueOf(clickBlock));
            if (clickBlock == null || TextUtils.isEmpty(clickBlock.block_id)) {
                return false;
            }

            if (TextUtils.equals(selectedItem.getBlock().block_id, clickBlock.block_id)) {
                CardLog.d(TAG, "selectedItem is equal clickBlock");
                return false;
            }

            List<CardViewComponent> components = getComponents();
            int selectedItemPos = -1;
            int clickItemPos = -1;
            // Compares by block_id. If several components share an id, the last one found wins;
            // the click test runs first, so an id equal to both counts only as the click.
            for (int i = 0; i < components.size(); i++) {
                CardViewComponent item = components.get(i);
                if (item == null || item.getBlock() == null || TextUtils.isEmpty(item.getBlock().block_id)) {
                    continue;
                }

                String blockId = item.getBlock().block_id;
                if (TextUtils.equals(clickBlock.block_id, blockId)) {
                    clickItemPos = i;
                } else if (TextUtils.equals(selectedItem.getBlock().block_id, blockId)) {
                    selectedItemPos = i;
                }
            }
            CardLog.d(TAG, "selectedItemPos: " + selectedItemPos + " ; clickItemPos: " + clickItemPos + " ; mSelectedIndex: " + selectedIndex);
            if (selectedItemPos == -1 || clickItemPos == -1) {
                return false;
            }

            // The component distance divided by three gives the page distance. Example: selected
            // centre at 4, click at 8 gives (8 - 4) / 3 = 1 page forward; a click at 3 gives 0 and
            // still returns true.
            if (clickItemPos < selectedItemPos) {
                galleryPager.setCurrentItem(selectedIndex - (selectedItemPos - clickItemPos) / 3, true);
                return true;
            } else if (clickItemPos > selectedItemPos) {
                galleryPager.setCurrentItem(selectedIndex + (clickItemPos - selectedItemPos) / 3, true);
                return true;
            }

            return false;
        } else {
            CardLog.d(TAG, "galleryViewAdapter == null || viewPager == null");
            return false;
        }
    }

    /**
     * Returns the event context's pingback parameters as a Bundle, or null when the holder, its
     * context or the parameters are missing.
     */
    @Nullable Bundle getStatisticsBundle(GalleryViewHolder holder) {
        if (holder == null) {
            return null;
        }
        CardEventContext eventContext = holder.getEventContext();
        if (eventContext == null) {
            return null;
        }
        PingbackParams pbParams = eventContext.getPingbackParams();

        return pbParams != null ? pbParams.toBundle() : null;
    }

    /**
     * Maps a page index (wrapping -1 and count when looping) to its centre block, or null when it
     * is still out of range.
     */
    @Nullable Block getBlockAt(int position, GalleryViewHolder holder) {
        Block block = null;
        int count = holder.pagerAdapter.getCount();
        position = resolvePosition(position, count);
        if (position >= 0 && position < count) {
            CardViewComponent component = holder.pagerAdapter.getCenterItem(position);
            block = component != null ? component.getBlock() : null;
        }

        return block;
    }

    public VH newViewHolder(View rootView) {
        return (VH) (new GalleryViewHolder(rootView));
    }

    @Override
    public void bindRow(AbsRowModel.ViewHolder holder, BindContext bindCallback) {
        bindGallery((VH) holder, bindCallback);
    }

    /**
     * "film_rec_sub" always shows. Other pages show unless the stored time is from the same day as
     * now. A missing value reads as 0, which is never today, so the first bind shows it.
     */
    boolean needsShowToday(String page_st) {
        if ("film_rec_sub".equals(page_st)) {
            return true;
        }
        long pageTimeMillis = System.currentTimeMillis();
        long valueMillis = SharedPreferencesFactory.get(CardStatics.getContext(), PageKeys.getSavedPageKey(page_st), 0L);
        return !TimeUtils.isSameDayOfMillis(pageTimeMillis, valueMillis);
    }

    /**
     * For "film_rec_sub" a stored index is read and clamped to the last page; negative values fall
     * through. Otherwise selectedIndex is kept if set.
     */
    int getInitialIndex(GalleryViewHolder holder) {
        int index = selectedIndex;
        if ("film_rec_sub".equals(pageSt)) {
            index = SharedPreferencesFactory.get(CardStatics.getContext(), "movie_channel_scroll_to_index", selectedIndex);
            if (holder.pagerAdapter != null) {
                int maxCount = holder.pagerAdapter.getCount();
                if (index >= 0 && index < maxCount) {
                    return index;
                } else if (index >= maxCount) {
                    return maxCount - 1;
                }
            }
        }
        // Default start: page 1 in mode "2" without looping when more than one page exists, else
        // page 0. With one page or none the index is already 0.
        if (index < 0 && holder.pagerAdapter != null) {
            int itemCount = holder.pagerAdapter.getCount();
            index = ("2".equals(cinemaNew) && !loopShow) && itemCount > 1 ? 1 : 0;
            if (itemCount <= 1 && !TextUtils.isEmpty(showIndexText) && showIndexText.equals("1")) {
                index = 0;
            }
        }

        return index;
    }

    @Override
    public View createView(ViewGroup parent) {
        return super.createView(parent);
    }

    @Override
    public AbsRowModel.ViewHolder createViewHolder(View rootView) {
        return newViewHolder(rootView);
    }

    /**
     * Posted to the root view, so it runs after the current bind and layout work, not inside the
     * call.
     */
    void sendCardShowPingback(final int page, final GalleryViewHolder holder) {
        final GalleryRowModel model = this;
        holder.rootView.post(new Runnable() {
            public void run() {
                CardLog.print("sendCardShowSection", " sendCardShowSection onPageSelected ", page);
                // The centre component index of the page must lie before the last block. Example:
                // page 1 gives 4, which passes with seven blocks (4 < 6).
                int position = page * 3 + 1;
                Card card = model.parent.getCard();
                int size = model.blocks == null ? 0 : model.blocks.size();
                if (size > 0 && (position < size - 1)) {
                    Block block = getBlockAt(page, holder);
                    // Mode "4" reports the page and the two after it; mode "2" reports the page
                    // with one neighbour on each side. Out-of-range neighbours come back null and
                    // are skipped.
                    if ("2".equals(cinemaNew) || "4".equals(cinemaNew)) {
                        List<Block> blocks = new ArrayList<Block>(3);
                        if ("4".equals(cinemaNew)) {
                            blocks.add(block);
                            blocks.add(model.getBlockAt(page + 1, holder));
                            blocks.add(model.getBlockAt(page + 2, holder));
                        } else {
                            blocks.add(model.getBlockAt(page - 1, holder));
                            blocks.add(block);
                            blocks.add(model.getBlockAt(page + 1, holder));
                        }
                        int count = holder.pagerAdapter.getCount();
                        for (int i = 0; i < 3; i++) {
                            Block item = blocks.get(i);
                            if (item != null && !item.isSeen()) {
                                // The offset matches the window start used above, so each block is
                                // reported under its own, wrapped, page position.
                                int offset = "4".equals(cinemaNew) ? page + i : page - 1 + i;
                                model.sendBlockPingback(holder, model.resolvePosition(offset, count), card, item, blocks);
                                item.setSeen(true);
                            }
                        }

                    } else {
                        // Other modes report only the centre block. Each block is sent once,
                        // guarded by its seen flag, which is set after sending.
                        if (block == null || block.isSeen()) {
                            return;
                        }
                        // Extras stay null when there are neither card statistics nor pingback
                        // parameters.
                        Bundle extras = null;
                        if (card.cardStatistics != null) {
                            extras = new Bundle();
                            extras.putString("r_usract", card.cardStatistics.r_show_usract);
                        }
                        Bundle pbBundle = getStatisticsBundle(holder);
                        if (pbBundle != null) {
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            extras.putAll(pbBundle);
                        }
                        PingbackSender.sendBlockShow(holder.rootView.getContext(), page,
                                Collections.singletonList(block), extras, false);
                        block.setSeen(true);
                    }
                    CardLog.print("sendCardShowSection", " sendCardShowSection sendPingback ", page);
                }

            }
        });
    }

    @Override
    public PageModel createPageModel(int style) {
        return new PageModel(style);
    }

    /**
     * Holds the two pagers, the top, bottom and background areas, and the end containers found in
     * the row layout. It owns one adapter and one transformer per holder. It also forwards attach,
     * bind and data events to the current page or lifecycle listener.
     */
    public static class GalleryViewHolder extends BaseRowModel.ViewHolder {
        GalleryAdapter pagerAdapter = createAdapter();
        ScaleTransformer transformer = createTransformer();
        public UltraViewPager galleryPager = (UltraViewPager) findViewById(R.id.card_gallery);
        UltraViewPager endPager = (UltraViewPager) findViewById(R.id.card_gallery_end);
        ViewGroup topLayout = (ViewGroup) findViewById(R.id.card_gallery_top_layout);
        ViewGroup bottomLayout = (ViewGroup) findViewById(R.id.card_gallery_bottom_layout);
        ViewGroup bgLayout = (ViewGroup) findViewById(R.id.card_gallery_bg_layout);
        ViewGroup background = (ViewGroup) findViewById(R.id.card_background);

        RelativeLayout cinemaEnd = (RelativeLayout) findViewById(R.id.card_cinema_end);

        RelativeLayout noMore = (RelativeLayout) findViewById(R.id.no_more);

        CardLifecycleListener lifecycleListener;
        /**
         * Default mask for the blurred background: black at 0.15 alpha.
         */
        int maskColor = ColorUtil.alphaColor(0.15f, 0xff000000);

        /**
         * Values outside 0 to 1 are ignored and the previous mask colour is kept.
         */
        public void setMaskAlpha(float alpha) {
            if (Float.compare(alpha, 0) >= 0 && Float.compare(alpha, 1) <= 0) {
                maskColor = ColorUtil.alphaColor(alpha, 0xff000000);
            }
        }

        public void setPivotType2(int pivotType) {
            if (transformer != null) {
                transformer.setPivotType(pivotType);
            }
        }

        public GalleryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onAttach(ViewGroup parent, int position) {
            super.onAttach(parent, position);
            // Forwards attach only to the page the pager last marked as primary, and only if its
            // tag handles lifecycle callbacks.
            if (pagerAdapter.currentView != null && (pagerAdapter.currentView.getTag() instanceof CardLifecycleCallback)) {
                ((CardLifecycleCallback) pagerAdapter.currentView.getTag()).onAttach(parent, position);
            }
        }

        @Override
        public void onBind(BindInfo cardItemBindHelper) {
            super.onBind(cardItemBindHelper);
            if (lifecycleListener != null) {
                lifecycleListener.onBind(cardItemBindHelper);
            }
        }

        @Override
        public void onBindData(@Nullable CardEventContext cardEventContext) {
            super.onBindData(cardEventContext);
            dispatchLifecycle();
        }

        void dispatchLifecycle() {
            if (lifecycleListener != null) {
                lifecycleListener.onDispatch();
            }
        }

        GalleryAdapter createAdapter() {
            return new GalleryAdapter();
        }

        ScaleTransformer createTransformer() {
            ScaleTransformer scaleTransformer = new ScaleTransformer();
            scaleTransformer.isBlackLayer(true);
            return scaleTransformer;
        }

        public GalleryAdapter getAdapter() {
            return pagerAdapter;
        }

        public void selectPage(int index) {
            if (index >= 0 && index < pagerAdapter.getCount()) {
                galleryPager.setCurrentItem(index, true);
            }
        }

        public UltraViewPager getGalleryPager() {
            return galleryPager;
        }

        /**
         * Loads the first image of the centre block for the given page. Decoding shrinks, blurs
         * and masks it. The result becomes the background of bgLayout when the load returns a
         * bitmap.
         */
        public void loadBlurBackground(int position) {
            CardViewComponent centerItem = pagerAdapter.getCenterItem(position);
            final GalleryViewHolder viewHolder = this;
            Block block = centerItem.getBlock();
            if (CardUtils.isEmpty(block.imageItemList)) {
                return;
            }
            Image image = block.imageItemList.get(0);
            if (image != null && !TextUtils.isEmpty(image.url)) {
                CardImageLoader.getInstance().load(galleryPager.getContext(), image.url,
                        new PageRequestCallback<Bitmap>() {
                            @Override
                            public void onResult(Exception e, Bitmap bitmap) {
                                if (bitmap != null) {
                                    viewHolder.bgLayout.setBackgroundDrawable(new BitmapDrawable(viewHolder.galleryPager.getResources(), bitmap));
                                }
                            }
                        },
                        new CardImageLoader.Decoder() {
                            public Bitmap decodeBitmap(byte[] rawData) {
                                Bitmap src = CardImageLoader.decodeBytes(CardStatics.getContext(), rawData);

                                if (src != null) {
                                    // Each side shrinks to a tenth before blurring. Example:
                                    // 1080x600 becomes 108x60, which keeps the blur cheap.
                                    src = Bitmap.createScaledBitmap(src, src.getWidth() / 10, src.getHeight() / 10, false);
                                    src = BitmapUtils.createBlurBitmap(src, 20);
                                    // The mask colour is read at decode time, so a setMaskAlpha
                                    // call before the load finishes still applies.
                                    BitmapUtils.addMask(src, viewHolder.maskColor);
                                }

                                return src;
                            }

                            @Override
                            public Object decode(byte[] rawData) {
                                return decodeBitmap(rawData);
                            }
                        });
            } else {
                CoreLog.error(TAG, "doBlurBackground error");
            }
        }

        public void setGapEnabled(boolean enabled) {
            if (transformer != null) {
                transformer.setNewGap(enabled);
            }
        }

        public void setMinScale2(float minScale2) {
            if (transformer != null) {
                transformer.setMinScale(minScale2);
            }
        }

        /**
         * Switches the row to its end state: only cinemaEnd stays visible, holding the given
         * component. Nothing changes when the component or callback is null.
         */
        public void bindTopBlock(CardViewComponent last2, BindContext bindCallback) {
            if (last2 != null && bindCallback != null) {
                cinemaEnd.setVisibility(View.VISIBLE);
                galleryPager.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                endPager.setVisibility(View.GONE);
                bindBlockInto(cinemaEnd, last2, bindCallback);
            }
        }

        /**
         * Shows noMore with the component under the pager; the pager and the top and bottom areas
         * stay visible.
         */
        public void bindBottomBlock(CardViewComponent component, BindContext bindCallback) {
            if (component != null && bindCallback != null) {
                noMore.setVisibility(View.VISIBLE);
                bindBlockInto(noMore, component, bindCallback);
            }
        }

        /**
         * Clears the container and builds a fresh view and holder each time; no recycled view is
         * reused here.
         */
        void bindBlockInto(RelativeLayout container, CardViewComponent component, BindContext bindCallback) {
            container.removeAllViews();
            View itemView = component.createView(container);
            container.addView(itemView);
            CardViewHolder viewHolder = component.createViewHolder(itemView);
            itemView.setTag(viewHolder);
            viewHolder.setParentHolder(this);
            viewHolder.bindEventContext(getEventContext());
            component.bindViewData(this, viewHolder, bindCallback);
        }
    }

    // every page takes three items in a row: top info, pager card, bottom info
    protected static class GalleryAdapter extends PagerAdapter {
        /**
         * The list the pages are read from in threes; centre, left and right lookups index
         * straight into it.
         */
        public List<CardViewComponent> items;
        /**
         * Appended on each addItems call and trimmed by removeBlockAt; page creation does not read
         * it.
         */
        public List<CardViewComponent> displayItems = new ArrayList<CardViewComponent>();
        public View currentView;
        ViewRecycler recycler = new ViewRecycler();
        GalleryViewHolder holder;
        public BindContext bindCallback;
        /**
         * View types of the components last bound into the top and bottom areas. -1 after setItems
         * forces a fresh view on the next bind.
         */
        int lastTopKey;
        int lastBottomKey;

        public GalleryAdapter() {

        }

        @Nullable
        View obtainView(ViewGroup container, View convertView, CardViewComponent component, int position) {
            View currentView = convertView;
            CardViewHolder viewHolder;
            if (convertView == null) {
                currentView = component.createView(container);
                viewHolder = component.createViewHolder(currentView);
                if (viewHolder != null) {
                    currentView.setTag(viewHolder);
                }
            } else {
                viewHolder = (CardViewHolder) currentView.getTag();
            }
            ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewPager.LayoutParams();
                currentView.setLayoutParams(layoutParams);
            }
            // Page width follows the container's measured width, and the component is told the
            // same width before binding.
            layoutParams.width = container.getMeasuredWidth();
            component.setItemWidth(layoutParams.width);

            if (viewHolder != null) {
                viewHolder.setPosition(position);
                viewHolder.setParentHolder(holder);
                viewHolder.bindEventContext(holder.getEventContext());
                component.bindViewData(holder, viewHolder, bindCallback);
            }
            container.addView(currentView);

            return currentView;
        }

        /**
         * Same triple removal as removeBlock, on displayItems. Indices below 2 remove nothing.
         */
        public void removeBlockAt(int index) {
            if (index >= 2) {
                CardViewComponent component3 = displayItems.get(index);
                CardViewComponent component2 = displayItems.get(index - 1);
                CardViewComponent component1 = displayItems.get(index - 2);
                displayItems.remove(component3);
                displayItems.remove(component2);
                displayItems.remove(component1);
            }
        }

        /**
         * Rebinds the top area for the page and may rewrite its indicator text first. The view is
         * rebuilt only when the component's view type changed since the last bind.
         */
        public void refreshPage(int initial, String cinemaNew, String showIndexText, String cinemaInteractive) {
            CardViewComponent leftItem = getLeftItem(initial);

            final boolean isInteractive = "1".equals(cinemaInteractive);

            // Modes other than "1", "2" and "4" always update the indicator; showIndexText "1"
            // updates it in any mode.
            if (!"1".equals(cinemaNew) && !"2".equals(cinemaNew) && !"4".equals(cinemaNew)) {
                updatePageIndicator(initial, isInteractive);
            }

            if (!TextUtils.isEmpty(showIndexText) && showIndexText.equals("1")) {
                updatePageIndicator(initial, isInteractive);
            }

            rebindView(holder.topLayout, leftItem, leftItem.getViewType() != lastTopKey);

            lastTopKey = leftItem.getViewType();
        }

        /**
         * Rewrites the first button's text to its prefix before the first digit plus page/total.
         * Example: "Page 3/5" on index 0 with five pages becomes "Page1/5", or "Page  1/5" in
         * interactive mode.
         */
        void updatePageIndicator(int index, boolean interactive) {
            CardViewComponent leftItem = getLeftItem(index);
            int pages = items != null ? items.size() / 3 : 0;
            if (leftItem.getBlock().buttonItemList != null && leftItem.getBlock().buttonItemList.size() > 0) {
                String value = leftItem.getBlock().buttonItemList.get(0).text;
                String[] tokens = value.replace(" ", "").split("[0-9]");
                String delimeter = interactive ? "  " : "";
                value = tokens[0] + delimeter + (index + 1) + "/" + pages;
                leftItem.getBlock().buttonItemList.get(0).text = value;
            }
        }

        /**
         * When not renewing, the first child and its holder tag are reused and just bound again.
         */
        void rebindView(ViewGroup container, CardViewComponent component, boolean renew) {
            View currentView = null;
            CardViewHolder viewHolder;
            if (renew) {
                container.removeAllViews();
                currentView = component.createView(container);
                container.addView(currentView);
                viewHolder = component.createViewHolder(currentView);
                currentView.setTag(viewHolder);
            } else {
                currentView = container.getChildAt(0);
                viewHolder = (CardViewHolder) currentView.getTag();
            }
            if (viewHolder != null) {
                viewHolder.setParentHolder(holder);
                viewHolder.bindEventContext(holder.getEventContext());
                component.bindViewData(holder, viewHolder, bindCallback);
            }

            final View child = currentView;
            final ViewGroup parentView = container;

            // After layout, the container's height grows to the child's measured height. It never
            // shrinks, so a taller earlier page keeps its height.
            container.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = parentView.getLayoutParams();
                    int heightOfChild = child.getMeasuredHeight();
                    if (heightOfChild > 0 && lp.height < heightOfChild) {
                        lp.height = heightOfChild;
                        parentView.setLayoutParams(lp);
                    }
                }
            });
        }

        /**
         * Only views whose tag is Recyclable go back to the recycler, keyed for reuse by
         * instantiateItem.
         */
        public void recycleView(Object object) {
            if (object instanceof View) {
                View view = (View) object;
                Object tag = view.getTag();
                if (tag instanceof Recyclable) {
                    recycler.recycle((Recyclable) tag);
                }
            }
        }

        public void setItems(List<CardViewComponent> items) {
            this.items = items;
            lastTopKey = lastBottomKey = -1;
        }

        public void setBindCallback(BindContext cbk) {
            bindCallback = cbk;

        }

        public void setHolder(GalleryViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Page n uses indices 3n, 3n+1 and 3n+2. Example: page 2 gives left 6, centre 7, right 8.
         */
        public CardViewComponent getCenterItem(int index) {
            return items.get(index * 3 + 1);
        }

        public void addItems(List<CardViewComponent> items) {
            displayItems.addAll(items);
        }

        public CardViewComponent getLeftItem(int index) {
            return items.get(index * 3);
        }

        public CardViewComponent getRightItem(int index) {
            return items.get(index * 3 + 2);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycleView(object);
        }

        public void updateRightState(int index) {
            CardViewComponent component = getRightItem(index);
            rebindView(holder.bottomLayout, component, component.getViewType() != lastBottomKey);
            lastBottomKey = component.getViewType();
        }

        @Override
        public int getCount() {
            // Whole triples only: any remainder, such as trailing end items, does not form a page.
            return items == null ? 0 : (items.size() / 3);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed, so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CardViewComponent component = getCenterItem(position);
            Recyclable recyclable = recycler.obtain(component.getViewType());
            View convertView = null;
            if (recyclable instanceof RecyclableItem) {
                convertView = ((RecyclableItem) recyclable).itemView;
                // A recycled view still attached to a parent is not reused, since Android rejects
                // adding a view that already has a parent.
                convertView = convertView.getParent() == null ? convertView : null;
            }

            return obtainView(container, convertView, component, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager shows, for onAttach in the holder.
            currentView = (View) object;
        }
    }

    /**
     * Scales side pages down and slides them toward the centre as they move away. It can darken
     * them through a mask layer and, in gap mode, places pages on a stepped curve. The transform
     * is driven only by each page's position relative to the current one.
     */
    static class ScaleTransformer implements IBaseTransformer {

        /**
         * Scale of pages one or more positions away; setMinScale replaces it from image_ratio.
         */
        float minScale = 0.942f;
        boolean newGap = false;
        boolean blackLayer = false;
        @PivotType
        int pivotType = PivotType.center;

        public ScaleTransformer() {
        }

        /**
         * Looks the layer up by resource name in the page. A page without that layer is left as
         * is; position is not used.
         */
        void setLayerAlpha(View page, String layerId, float position, float alpha) {
            View layer = page.findViewById(CardStatics.getResourceFinder().getId(layerId));
            if (layer != null) {
                layer.setAlpha(alpha);
            }
        }

        /**
         * The mask is transparent at full scale and 0.3 black at minScale. Example with minScale
         * 0.942: scale 1 gives alpha 0, scale 0.942 gives 76. meta1 fades from 1 to 0.5 and meta2
         * from 0.5 to 0 over the same range.
         */
        void applyBlackLayer(View page, float scale) {
            if (blackLayer && (page instanceof RelativeLayout)) {
                View mask = page.findViewById(CardStatics.getResourceFinder().getId("mask"));
                if (mask != null) {
                    mask.setVisibility(View.VISIBLE);
                    int alpha = (int) ((0.3f - (scale - minScale) * 0.3f / (1 - minScale)) * 255);
                    int color = Color.argb(alpha, 0, 0, 0);
                    mask.setBackgroundColor(color);

                    float alphaMetaLayer = (1 - scale) * 0.5f;
                    setLayerAlpha(page, "meta1_layout", scale, 1 - alphaMetaLayer / (1 - minScale));
                    setLayerAlpha(page, "meta2_layout", scale, 0.5f - alphaMetaLayer / (1 - minScale));
                }
            }
        }

        /**
         * Example with minScale 0.942 at position 0.5: 0.942 + 0.5 × 0.058 ≈ 0.971. Position 0 is
         * exactly 1, and anything at or past ±1 is minScale.
         */
        @Override
        public void transformPage(View page, float position) {
            float scale = 0;
            if (Float.compare(position, -1.0f) > 0 && Float.compare(position, 1.0f) < 0) {
                if (Float.compare(position, 0) == 0) {
                    scale = 1;
                } else {
                    scale = minScale + (1.0f - Math.abs(position)) * (1 - minScale);
                }
            } else {
                scale = minScale;
            }

            // The bottom-centre pivot keeps the page's bottom edge in place while it shrinks;
            // otherwise the view's own pivot is used.
            if (this.pivotType == PivotType.bottom_center) {
                page.setPivotX(page.getWidth() / 2.0f);
                page.setPivotY(page.getHeight());
            }

            page.setScaleX(scale);
            page.setScaleY(scale);

            applyBlackLayer(page, scale);

            // Half of the width lost by scaling, plus one pixel. Example: width 1000 at scale
            // 0.942 gives about 29 + 1 = 30.
            int offset = (int) ((page.getWidth() - page.getWidth() * scale) / 2) + 1;
            int offsetDp7 = UIUtils.dip2px(7);

            float targetTranslationX = 0f;

            // Gap mode is a piecewise linear curve from -2 to 3 whose pieces meet at each whole
            // position. Example: both pieces give offset minus 7dp at -1 and -3 offset plus 14dp
            // at 2. Beyond -2 or 3 the end values are held.
            if (newGap) {
                if (Float.compare(position, -2f) > 0) {
                    if (Float.compare(position, -1f) < 0) { // position in (-2, -1)
                        targetTranslationX = (3 * offset - 2 * offsetDp7)
                                + (position + 2) * (-2 * offset + offsetDp7);
                        page.setTranslationX(targetTranslationX);
                        return;
                    } else if (Float.compare(position, 0f) < 0) { // position in [-1, 0)
                        targetTranslationX = (offset - offsetDp7) * Math.abs(position);
                        page.setTranslationX(targetTranslationX);
                        return;
                    } else if (Float.compare(position, 1f) < 0) { // position in [0, 1)
                        targetTranslationX = (-offset + offsetDp7) * position;
                        page.setTranslationX(targetTranslationX);
                        return;
                    } else if (Float.compare(position, 2f) < 0) { // position in [1, 2)
                        targetTranslationX = (-offset + offsetDp7)
                                + (position - 1) * (-2 * offset + offsetDp7);
                        page.setTranslationX(targetTranslationX);
                        return;
                    } else if (Float.compare(position, 3f) < 0) { // position in [2, 3)
                        targetTranslationX = (-3 * offset + 2 * offsetDp7)
                                + (position - 2) * (-2 * offset + offsetDp7);
                        page.setTranslationX(targetTranslationX);
                        return;
                    } else if (Float.compare(position, 3f) < 0) {
                        return;
                    } else {
                        targetTranslationX = -5 * offset + 3 * offsetDp7;
                    }
                } else {
                    targetTranslationX = 3 * offset - 2 * offsetDp7;
                }
            } else {
                // Without gaps a scaled page slides toward the centre by offset: right-hand pages
                // move left, left-hand pages move right.
                if (Float.compare(scale, 1.0f) == 0) {
                    targetTranslationX = 0;
                } else {
                    if (position > 0) {
                        targetTranslationX = -offset;
                    } else {
                        targetTranslationX = offset;
                    }
                }
            }

            page.setTranslationX(targetTranslationX);

        }

        public void isBlackLayer(boolean isBlackLayer) {
            blackLayer = isBlackLayer;
        }

        public void setMinScale(float minScale) {
            this.minScale = minScale;
        }

        public void setNewGap(boolean newGap) {
            this.newGap = newGap;
        }

        public void setPivotType(@PivotType int pivotType) {
            this.pivotType = pivotType;
        }

        /**
         * Adds a whole-pager shift after the per-page transform: about 20 to the left on the first
         * page, 20 to the right on the last, and none between.
         */
        public static class SubScaleTransformer extends ScaleTransformer {

            GalleryViewHolder holder;

            SubScaleTransformer(GalleryViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void transformPage(View page, float position) {
                super.transformPage(page, position);

                if (holder == null || holder.galleryPager == null) {
                    return;
                }

                float targetTransitionX;
                UltraViewPager galleryPager = holder.galleryPager;

                if (galleryPager.getCurrentItem() == 0) {
                    targetTransitionX = -CardDimens.toDp(20);
                    galleryPager.getViewPager().setTranslationX(targetTransitionX);
                } else if (galleryPager.getCurrentItem() != holder.pagerAdapter.getCount() - 1) {
                    targetTransitionX = 0;
                    galleryPager.getViewPager().setTranslationX(targetTransitionX);
                } else {
                    targetTransitionX = CardDimens.toDp(20);
                    galleryPager.getViewPager().setTranslationX(targetTransitionX);
                }

            }
        }

        /**
         * Pivot choices kept only at source level. center is 1 and bottom_center is 2; any other
         * parsed number acts as center.
         */
        @IntDef({
                PivotType.center, PivotType.bottom_center
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface PivotType {
            int center = 1;
            int bottom_center = 2;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_gallery_layout;
    }

    @Override
    public boolean hasVideoItems() {
        return hasVideoItem || super.hasVideoItems();
    }

    /**
     * Stores the selected page and, only when page_st is "1", also stores it one-based under the
     * scroll key read by getInitialIndex.
     */
    void saveSelectedIndex(int index) {
        selectedIndex = index;
        if ("1".equals(pageSt)) {
            SharedPreferencesFactory.set(CardStatics.getContext(), "movie_channel_scroll_to_index", selectedIndex + 1);
        }
    }

    /**
     * The number of trailing items after the page triples: 2 in mode "4" (penultimate and last), 1
     * otherwise.
     */
    public int getPageStep() {
        if ("4".equals(cinemaNew)) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }
}
