/*
 * Shows a block's child blocks inside a nested RecyclerView, with a drag-to-load button beside it.
 * bindBlock reads the flexBox to pick a horizontal row, a vertical column or a grid layout
 * manager, sets columnNum, rebuilds the item decorations and reads currentNumber from basic.
 * onBindFeeds then fills the BlockAdapter with the child blocks, or with a window of currentNumber
 * of them starting at startPosition, and with one CardEntity per subBlock. While binding each
 * child, the adapter reads columnNum, aspectRatio and the decorations through its owner and writes
 * a width and height into the child's flexBox. sendAreaShow and resolveMap pass show events and
 * action parameters down to the visible child holders.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.BlockEntity;
import venus.card.entity.ElementEntity;

/**
 * Block holder that lays out its child blocks in a RecyclerView.
 */
public class BlockHolder extends BaseBlockViewHolder {

    /**
     * Created on the first onBindFeeds and kept for later binds, with this holder set as its
     * owner.
     */
    protected BlockAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Kept across binds so that a matching manager is reused. A GridLayoutManager is swapped for a
     * new LinearLayoutManager when a row or column is asked for.
     */
    protected RecyclerView.LayoutManager layoutManager;
    ScrollLayout moreButton;
    /**
     * Number of child blocks to show from startPosition, where 0 shows them all. bindBlock sets it
     * from basic.currentNumber and reset sets it back to 0.
     */
    public int currentNumber = 0;
    /**
     * Columns visible across the width. It may be fractional for rows, so 3.1 shows part of a
     * fourth item. A value of 0 makes items wrap their content.
     */
    public float columnNum = 1;
    /**
     * Child height as a multiple of the column width; a value of 0 leaves the height unset.
     */
    public float aspectRatio = 0;
    public int startPosition;
    /**
     * Every decoration this holder has added to recyclerView, so that the next bindBlock can
     * remove them. sumDecorationSize also reads it.
     */
    public List<SpacingDecoration> decorations;

    public BlockHolder(Context activity, ViewGroup root) {
        super(activity, root, com.iqiyi.card.R.layout.block_container_layout);
        recyclerView = (RecyclerView) itemView.findViewById(com.iqiyi.card.R.id.block_container);
        moreButton = (ScrollLayout) itemView.findViewById(com.iqiyi.card.R.id.more_btn);
        ScrollHeaderView header = new ScrollHeaderView(root.getContext());
        moreButton.setHeaderView(header);
        ViewCompat.setPaddingRelative(itemView, 0, 0, 0, 0);
        // Gives the list a 6dp bottom padding. getColumnWidth subtracts the list's and the item's
        // horizontal paddings, and those are set to 0 here.
        ViewCompat.setPaddingRelative(recyclerView, 0, 0, 0, SizeUtils.dp2px(6));

        decorations = new ArrayList<>();
    }

    //change the styles for item decorations;
    private void addDecorations(@NonNull RecyclerView recyclerView, @NonNull BlockEntity entity, JSONObject flexBox) {
        // Column layouts get a column line and column spacing, grid layouts only grid spacing.
        // Rows get a row line and row spacing, and so do blocks with no flexBox or no
        // flexDirection. Every decoration added goes into decorations, so it is removed on the
        // next bind and counted by sumDecorationSize.
        SpacingDecoration spacingDecoration;
        if (flexBox != null && flexBox.containsKey("flexDirection")) {
            String direction = flexBox.getString("flexDirection");
            if ("block_column".equalsIgnoreCase(direction)) {
                ColumnLineDecoration line = new ColumnLineDecoration(entity, flexBox);
                decorations.add(line);
                recyclerView.addItemDecoration(line);
                spacingDecoration = new ColumnSpacingDecoration(flexBox);
            } else if ("block_grid".equalsIgnoreCase(direction)) {
                spacingDecoration = new GridSpacingDecoration(flexBox);
            } else {
                RowLineDecoration decoration = new RowLineDecoration(entity, flexBox);
                decorations.add(decoration);
                recyclerView.addItemDecoration(decoration);
                spacingDecoration = new RowSpacingDecoration(flexBox);
            }
        } else {
            RowLineDecoration decoration = new RowLineDecoration(entity, flexBox);
            decorations.add(decoration);
            recyclerView.addItemDecoration(decoration);
            spacingDecoration = new RowSpacingDecoration(flexBox);
        }
        decorations.add(spacingDecoration);
        recyclerView.addItemDecoration(spacingDecoration);


    }

    /**
     * Adds up the horizontal spacing of every decoration in the list, line decorations included.
     * For example, a line of 2 and a spacing of 10 give 12.
     */
    private int sumDecorationSize() {
        int size = 0;
        for (SpacingDecoration decoration : decorations) {
            size += decoration.getHorizontalSpacing();
        }
        return size;
    }

    /**
     * Width in pixels for one child. Start from the screen width, subtract the list's and the
     * item's left and right padding, subtract the decoration total once per whole column, then
     * divide by columnNum. With a 1080 screen, no padding, decorations summing to 20 and columnNum
     * 3.1, that gives (1080 - 20*3) / 3.1 ≈ 329. When columnNum is 0 it returns WRAP_CONTENT, a
     * negative constant that callers treat as no size.
     */
    public float getColumnWidth(Context activity) {
        if (columnNum == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        double total = ScreenUtils.getScreenWidth() -
                getRecyclerView().getPaddingLeft()
                - itemView.getPaddingLeft() - itemView.getPaddingRight()
                - getRecyclerView().getPaddingRight();
        double decoration = sumDecorationSize();
        return (float) ((total - (decoration * Math.floor(columnNum))) / columnNum);
    }

    /**
     * Only the "more_btn" type gets a component, which is bound to the drag button; any other type
     * gives null.
     */
    @Override
    public CardComponent findChildComponent(@Nullable String type, @Nullable View preview) {
        if ("more_btn".equalsIgnoreCase(type)) {
            return new MoreButtonHolder(preview, type, "UNKNOWN");
        }
        return null;
    }

    @Override
    @CallSuper
    public HashMap<String, String> resolveMap(ElementWrapper actionsBinder, String actionId) {
        // Builds the action parameters in three layers: this holder's own map, then each
        // component's buildMap, then each visible child's resolveMap. Later putAll calls overwrite
        // equal keys. A visible child's value therefore wins over a component's, and a component's
        // wins over this holder's own.
        HashMap<String, String> stringHashMap = super.resolveMap(actionsBinder, actionId);
        if (!CollectionUtils.isNullOrEmpty(components)) {
            for (Map.Entry<String, CardComponent> entry : components.entrySet()) {
                HashMap<String, String> building = entry.getValue().buildMap(actionsBinder, actionId);
                if (!CollectionUtils.isNullOrEmpty(building)) {
                    stringHashMap.putAll(building);
                }
            }
        }
        if (!CollectionUtils.isNullOrEmpty(getVisibleHolders())) {
            for (BaseBlockViewHolder entry : getVisibleHolders()) {
                // getVisibleHolders returns null for a slot whose view holder is not laid out.
                if (entry == null) {
                    continue;
                }
                HashMap<String, String> binder = entry.resolveMap(actionsBinder, actionId);
                if (!CollectionUtils.isNullOrEmpty(binder)) {
                    stringHashMap.putAll(binder);
                }

            }
        }
        return stringHashMap;
    }


    @Override
    public void onBindFeeds(FeedsInfo feedsInfo) {
        super.onBindFeeds(feedsInfo);
        // When the presenter is a RecyclerBlockHolder, its view pool is shared with this nested
        // list, so child views can be reused between sibling blocks.
        if (getPresenter() instanceof RecyclerBlockHolder) {
            recyclerView.setRecycledViewPool(((RecyclerBlockHolder) getPresenter()).getRecycledViewPool());
        }
        if (adapter == null) {
            adapter = new BlockAdapter();
            adapter.setOwner(this);
            recyclerView.setAdapter(adapter);
        }
        // Each new feed starts the nested list at its first item, since the holder may be reused
        // for a different feed.
        recyclerView.scrollToPosition(0);
        adapter.setHolder(this.getPresenter());
        aspectRatio = this.feedsInfo._getFloatValue("aspectRatio");
        List<JSONObject> actions = feedsInfo._getListValue("subBlocks", JSONObject.class);
        // Without subBlocks the bind stops here. The adapter keeps its earlier data and the more
        // button's loadable state is not reset.
        if (actions == null) {
            return;
        }
        int size = actions.size();
        // Creates one CardEntity per subBlock, capped at the number of blocks, so 4 subBlocks and
        // 3 blocks give 3 entries. If the block has no child blocks, the adapter's earlier data
        // stays.
        if (((BlockEntity) entity).blocks != null && ((BlockEntity) entity).blocks.size() != 0) {
            int blocks = ((BlockEntity) entity).blocks.size();
            if (adapter.actions == null) {
                adapter.actions = new ArrayList<>();
            }
            adapter.actions.clear();
            for (int i = 0; i < size; i++) {
                if (i < blocks) {
                    CardEntity entity = new CardEntity();
                    entity.data = actions.get(i);// copy data to actions
                    adapter.actions.add(entity);
                }
            }
            // currentNumber holds whatever the last bindBlock set. When it is non-zero, only
            // blocks startPosition to startPosition + currentNumber - 1 are shown, and indices
            // past the end are dropped. For example, 5 blocks with startPosition 2 and
            // currentNumber 4 give blocks 2, 3 and 4.
            if (currentNumber == 0) {
                adapter.setData(((BlockEntity) entity).blocks);
            } else {
                List<BlockEntity> imageEntities = new ArrayList<>();
                for (int i = startPosition; i < startPosition + currentNumber; i++) {
                    if (i < ((BlockEntity) entity).blocks.size()) {
                        imageEntities.add(((BlockEntity) entity).blocks.get(i % blocks));
                    }
                }
                adapter.setData(imageEntities);
            }
        }
        // Drag loading stays off until MoreButtonHolder.bindActions finds a "Drag" action.
        moreButton.setLoadAble(false);
    }

    @Override
    public void bindBlock(BlockEntity element) {
        // bindBlockToView runs first. The layout manager, columnNum and decorations set after it
        // are read later by the adapter while binding each child.
        bindBlockToView(element, recyclerView);
        JSONObject flexBox = element.flexBox;
        JSONObject basic = element.basic;
        if (flexBox != null) {
            if (flexBox.containsKey("flexDirection")) {
                String value = flexBox.getString("flexDirection");
                LinearLayoutManager v;

                if ("block_row".equalsIgnoreCase(value)) {

                    // GridLayoutManager extends LinearLayoutManager, so a grid manager left from
                    // an earlier bind must be replaced rather than reused.
                    if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
                        layoutManager = new LinearLayoutManager(itemView.getContext());
                    }
                    v = (LinearLayoutManager) layoutManager;
                    v.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // Only an exception while reading columnNum falls back to 3.1. Any value the
                    // read returns is kept, 0 included.
                    try {
                        columnNum = flexBox.getFloatValue("columnNum");
                    } catch (Exception e) {
                        columnNum = 3.1f;
                    }
                } else if ("block_column".equalsIgnoreCase(value)) {
                    // Column items take the full width; columnNum 0 makes getColumnWidth return
                    // WRAP_CONTENT.
                    columnNum = 0;

                    if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
                        layoutManager = new LinearLayoutManager(itemView.getContext());
                    }
                    ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                    columnNum = 0;
                } else if ("block_grid".equalsIgnoreCase(value)) {
                    // The column count is looked up in this order: grid_columnNum from the feed,
                    // then grid_columnNum from flexBox, then the block count divided by
                    // grid_rowNum, then 2. With 7 blocks and grid_rowNum 2, integer division gives
                    // 3 columns. A grid_rowNum of 0, or missing blocks, throws and falls back to
                    // 2.
                    columnNum = 0;
                    if (feedsInfo != null) {
                        columnNum = feedsInfo._getIntValue("grid_columnNum");
                    }
                    try {
                        if (columnNum == 0) {
                            if (flexBox.containsKey("grid_columnNum")) {
                                columnNum = flexBox.getIntValue("grid_columnNum");
                            } else if (flexBox.containsKey("grid_rowNum")) {
                                columnNum = (element.blocks.size() / flexBox.getIntValue("grid_rowNum"));
                            } else {
                                columnNum = 2;
                            }
                        }
                    } catch (Exception e) {
                        columnNum = 2;
                    }
                    // The span count is the integer part of columnNum. An existing grid manager is
                    // kept and only its span count changes.
                    if (!(layoutManager instanceof GridLayoutManager)) {
                        layoutManager = new GridLayoutManager(itemView.getContext(), (int) columnNum);
                    } else {
                        ((GridLayoutManager) layoutManager).setSpanCount((int) columnNum);
                    }
                }

            }
        } else {
            // A linear manager left from an earlier bind, grid included, is kept and turned
            // horizontal; otherwise a new horizontal one is made.
            if (!(layoutManager instanceof LinearLayoutManager)) {
                layoutManager = new LinearLayoutManager(itemView.getContext());
            }
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        // A first bind without flexDirection, or with one not listed above, lays out as a row,
        // as a missing flexBox does.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);

        // Decorations from the earlier bind are removed before new ones are added. Without this,
        // each rebind of a reused holder would stack another set of lines and spacings.
        for (RecyclerView.ItemDecoration decoration : decorations) {
            recyclerView.removeItemDecoration(decoration);

        }
        decorations.clear();

        addDecorations(recyclerView, (BlockEntity) entity, flexBox);
        // Only a plain digit string is accepted here: "4" sets 4, while "", "-1" or "4a" set 0. A
        // missing basic leaves the value from the earlier bind in place.
        if (basic != null) {
            if (basic.containsKey("currentNumber")) {
                String currentNumber = basic.getString("currentNumber");
                if (!TextUtils.isEmpty(currentNumber) && TextUtils.isDigitsOnly(currentNumber)) {
                    this.currentNumber = Integer.parseInt(currentNumber);
                    return;
                }

            }
            this.currentNumber = 0;
        }
    }

    @Override
    public void bindData(Object entity) {
        // The entity must be a BlockEntity, or the cast fails.
        bindBlock((BlockEntity) entity);
    }


    @Override
    public void sendAreaShow() {
        // Sends three things in order. First the base class's show event. Then this block's
        // AreaShow event, unless notSend is "true" or no block name is tracked. Then the show
        // events of the visible children.
        super.sendAreaShow();
        if (entity != null) {
            if (((BlockEntity) entity).pingbacks != null) {
                JSONObject pingbackArea = ((BlockEntity) entity).pingbacks.get("AreaShow");
                if (pingbackArea != null && !"true".equalsIgnoreCase(pingbackArea.getString("notSend"))) {
                    TrackContext trackParam = new TrackContext();
                    TrackUtils.fillFromHolder(itemView, this, trackParam);

                    if (!TextUtils.isEmpty(trackParam.block)) {
                        TrackContext trackAreaShow = new TrackContext();
                        TrackUtils.fillFromViewTree(itemView, null
                                , this, null, null, trackAreaShow, null);

                        CardRegistry.getListener().sendEventSimple(trackAreaShow.rpage
                                , trackAreaShow.block
                                , trackAreaShow.toBlockMap());
                    }
                }

            }


        }

        // Children are checked only for linear managers, which includes grids, since
        // GridLayoutManager extends LinearLayoutManager. The check stops when no item is visible
        // (position -1) or when a visible position lies past the adapter's count.
        if (layoutManager instanceof LinearLayoutManager) {// recycler view
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final int lastVisibleIndex = linearManager.findLastVisibleItemPosition();//last visible item position
            if (lastVisibleIndex < 0) {
                return;
            }
            int startVisibleIndex = linearManager.findFirstVisibleItemPosition();//first visible item position
            if (startVisibleIndex < 0) {
                return;
            }
            int itemCount = adapter.getItemCount();
            if (startVisibleIndex > itemCount - 1) {
                return;
            }
            if (lastVisibleIndex > itemCount - 1) {
                    return;
            }

            // Middle items that are block holders always send. The first item sends only when
            // isCoveredBy with 33 returns true, and the last only when isCoveredBy with 67 returns
            // true. A null holder, or one that is not a block holder, never sends.
            for (int i = startVisibleIndex; i <= lastVisibleIndex; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                if ((i == startVisibleIndex
                        && recyclerView != null
                        && viewHolder != null
                        && viewHolder.itemView != null
                        && !ViewVisibility.isCoveredBy(viewHolder.itemView, recyclerView, 33)
                ) || (i == lastVisibleIndex
                        && recyclerView != null
                        && viewHolder != null
                        && viewHolder.itemView != null
                        && !ViewVisibility.isCoveredBy(viewHolder.itemView, recyclerView, 67)
                ) || !(viewHolder instanceof BaseBlockViewHolder) || viewHolder == null) {

                } else {
                    ((BaseBlockViewHolder) viewHolder).sendAreaShow();
                }
            }
        }


    }

    @Override
    public void reset() {
        super.reset();
        // Clears the window settings before the holder is reused; the next bindBlock may set
        // currentNumber again.
        currentNumber = 0;
        startPosition = 0;

    }

    /**
     * Offset that bindHolder adds to each child's position when it picks that child's CardEntity.
     * A currentNumber of -1 forces the offset to 0.
     */
    public int getStartIndex() {
        if (currentNumber == -1) {
            return 0;
        } else {
            return startPosition;
        }
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns null when there is no list and an empty list for non-linear managers. Otherwise it
     * has one slot per visible position, and a slot is null where no view holder is laid out.
     */
    public ArrayList<BaseBlockViewHolder> getVisibleHolders() {// visible child holders
        if (recyclerView == null) {
            return null;
        }
        ArrayList<BaseBlockViewHolder> visible = new ArrayList<>();
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = linearManager.findFirstVisibleItemPosition();
            int end = linearManager.findLastVisibleItemPosition();

            for (int i = start; i <= end; i++) {
                visible.add((BaseBlockViewHolder) recyclerView.findViewHolderForLayoutPosition(i));
            }

        }
        return visible;
    }


    /**
     * Component for the drag-to-load button beside the list. It applies no styles of its own,
     * since bindFlexAndBasic is empty.
     */
    class MoreButtonHolder extends ElementHolder {
        public MoreButtonHolder(View item, String blockType, String rpage) {
            super(item, blockType, rpage);
        }

        @Override
        public void bindObject(Object data) {
            super.bindObject(data);
        }

        @Override
        public void bindActions(Map params) {
            super.bindActions(params);
            // Only a "Drag" action makes the button loadable. The click action bound for it fires
            // when a drag is released with refresh true, so pulling far enough acts like a click.
            if (params.containsKey("Drag")) {
                moreButton.setLoadAble(true);
                ActionUtils.bindClickAction(moreButton, this, "Drag", params, null, null);
                moreButton.setOnDragCallBack(new OnDragCallBack() {
                    @Override
                    public void onDragStart() {
                    }

                    @Override
                    public void onThresholdChanged(boolean above) {

                    }

                    @Override
                    public void onRelease(boolean refresh) {
                        if (refresh) {
                            moreButton.callOnClick();
                        }
                    }
                });
            }
        }

        @Override
        public void bindFlexAndBasic(ElementEntity actions) {
        }

        @Override
        public void bindData(Object entity) {
            bindFlexAndBasic((ElementEntity) entity);
        }
    }

    /**
     * Adapter for the child blocks. dataList holds one BlockEntity per item, and actions holds the
     * CardEntity list built by onBindFeeds. The owner must be set before binding, because item
     * sizes are read from it.
     */
    public static class BlockAdapter extends FeedsViewHolder.CardAdapter {
        BlockHolder owner;
        public List<CardEntity> actions;

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Keeps the low 24 bits of viewType and sets the bits of 0xf000000, so a viewType of 5
            // gives 0xf000005. RecyclerView hands this value to onCreateViewHolder.
            return (int) (Long.valueOf(dataList.get(position).viewType) & 0xffffffL | 0xf000000L);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseBlockViewHolder) holder, position);
        }

        public void bindHolder(BaseBlockViewHolder holder, int position) {
            // Parent, nesting, listener and card are set on the child before bindData, so the
            // child's bind can see them.
            holder.setParentHolder(this.getHolder());
            holder.setNested(true);
            holder.setBlockListener(owner);
            holder.setCardEntity(this.getHolder().getCardEntity());

            // Needs actions to be set. The index wraps around: with 3 actions, startIndex 2 and
            // position 1, entry (2+1) % 3 = 0 is used. Positions at or past the action count get
            // no feeds info.
            if (position < actions.size()) {
                holder.setFeedsInfo((FeedsInfo) actions.get((owner.getStartIndex() + position) % actions.size()));
            }
            holder.setPosition(position);


            BlockEntity actionsBinder = dataList.get(position);
            // Grid and vertical items fill the width, while horizontal items get the computed
            // column width. Height is the column width times aspectRatio when the ratio is
            // non-zero and the column width is not a layout constant.
            if (owner.layoutManager instanceof GridLayoutManager) {
                setItemWidth(actionsBinder, ViewGroup.LayoutParams.MATCH_PARENT);
                if (owner.aspectRatio != 0) {
                    setItemHeight(actionsBinder, (int) (owner.getColumnWidth(holder.itemView.getContext()) * owner.aspectRatio));
                }

            } else {
                LinearLayoutManager v = (LinearLayoutManager) owner.layoutManager;
                if (v.getOrientation() == RecyclerView.HORIZONTAL) {
                    // For a row with columnNum 0, the width stored is WRAP_CONTENT as is. The
                    // height check then fails, because that value is negative.
                    setItemWidth(actionsBinder, (int) (owner.getColumnWidth(holder.itemView.getContext())));
                    if (owner.aspectRatio != 0 && owner.getColumnWidth(holder.itemView.getContext()) > 0) {
                        setItemHeight(actionsBinder, (int) (owner.getColumnWidth(holder.itemView.getContext()) * owner.aspectRatio));
                    }

                } else {
                    setItemWidth(actionsBinder, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (owner.aspectRatio != 0 && owner.getColumnWidth(holder.itemView.getContext()) > 0) {
                        setItemHeight(actionsBinder, (int) (owner.getColumnWidth(holder.itemView.getContext()) * owner.aspectRatio));
                    }
                }
            }
            // Sizes are written into the child's flexBox before bindData, so the child's own style
            // pass applies them.
            holder.bindData(actionsBinder);
            holder.setMarks(actionsBinder.marks);
        }

        /**
         * The int passed in is the view type from getItemViewType, not an adapter position, and it
         * selects which block to create.
         */
        public BaseBlockViewHolder createBlock2(ViewGroup viewGroup, int position) {
            return (BaseBlockViewHolder) CardRegistry.getBlockMap().createBlock(viewGroup.getContext(), viewGroup, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return createBlock2(viewGroup, position);
        }


        /**
         * Runs the base adapter's attach handling, then the child's own onAttached; onDetached
         * mirrors this on detach.
         */
        public void onAttached(BaseBlockViewHolder card) {
            super.onViewAttachedToWindow(card);
            card.onAttached();
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onAttached((BaseBlockViewHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            onDetached((BaseBlockViewHolder) holder);
        }

        public void onDetached(BaseBlockViewHolder card) {
            super.onViewDetachedFromWindow(card);
            card.onDetached();
        }

        public void setOwner(BlockHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onBindHolder(AbstractBlockViewHolder block, int position) {
            // Binds through the same path as onBindViewHolder.
            bindHolder((BaseBlockViewHolder) block, position);
        }

        /**
         * Negative values are layout constants such as MATCH_PARENT and are stored as the number
         * itself. Pixel sizes are stored as twice DensityUtils.px2dp of the value. Both are stored
         * as strings, and a missing flexBox is created first.
         */
        public void setItemHeight(BlockEntity actionsBinder, int height) {
            if (actionsBinder != null) {
                if (actionsBinder.flexBox == null) {
                    actionsBinder.flexBox = new JSONObject();
                }
                if (height < 0) {//wrap content or match parent
                    actionsBinder.flexBox.put("height", height + "");
                } else {
                    actionsBinder.flexBox.put("height", 2 * DensityUtils.px2dp(owner.itemView.getContext(), height) + "");
                }
            }
        }

        /**
         * Uses the same encoding as setItemHeight, under the "width" key.
         */
        public void setItemWidth(BlockEntity actionsBinder, int width) {
            if (actionsBinder != null) {
                if (actionsBinder.flexBox == null) {
                    actionsBinder.flexBox = new JSONObject();
                }
                if (width < 0) {//wrap content or match parent
                    actionsBinder.flexBox.put("width", width + "");
                } else {
                    actionsBinder.flexBox.put("width", 2 * DensityUtils.px2dp(owner.itemView.getContext(), width) + "");
                }
            }
        }
    }
}
