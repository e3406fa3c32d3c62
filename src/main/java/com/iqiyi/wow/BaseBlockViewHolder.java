/*
 * Binds one block of a card to its item view: styles, click and long-click actions, the owning
 * feed, and show and click tracking. bindBlockData is the full binding path. It stores the entity,
 * applies styles, derives clickability from the actions map, then binds feed, entity and any child
 * elements. Single clicks go through BaseBlockClickListener, while long clicks are handled inline
 * and fall back to the parent card. The card holder serves as presenter, and disabling the block
 * drops its block listener.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.iqiyi.libraries.utils.CollectionUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.BlockEntity;
import venus.card.entity.HolderEntity;

public class BaseBlockViewHolder extends AbstractBlockViewHolder {
    /**
     * Maps an action name such as "SingleClick" or "LongClick" to its JSON, as passed to
     * bindParams. Null until then.
     */
    protected Map<String, JSONObject> actions;
    /**
     * Set only by setFeedsInfo. The long-click fallback casts it to CardEntity.
     */
    protected FeedsInfo feedsInfo;

    protected BlockHolder blockListener;

    public BaseBlockViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        super(context, parent, layoutId);
        itemView.setOnClickListener(new BaseBlockClickListener(BaseBlockViewHolder.this));
        ButterKnife.bind(this, itemView);
        // Requires margin layout params. Any margins from the layout are cleared.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View view = null;
                CardViewHolder holder = null;
                Map<String, JSONObject> actions = null;
                FeedsInfo feedsInfo = null;
                HashMap<String, String> clickParams = null;
                // Unbound actions fall through to the card. The block's own
                // LongClick action wins; otherwise the card's long-click action runs against the
                // parent view and the card holder.
                if (BaseBlockViewHolder.this.actions != null && BaseBlockViewHolder.this.actions.containsKey("LongClick")) {
                    view = BaseBlockViewHolder.this.itemView;
                    holder = BaseBlockViewHolder.this;
                    actions = BaseBlockViewHolder.this.actions;
                    feedsInfo = BaseBlockViewHolder.this.feedsInfo;
                    clickParams = resolveMap(BaseBlockViewHolder.this, "LongClick");
                } else if (ActionUtils.hasLongClickAction(BaseBlockViewHolder.this.feedsInfo)) {
                    // The card's action needs the block to be attached, since the parent view is
                    // used as the target.
                    view = (View) BaseBlockViewHolder.this.itemView.getParent();
                    holder = getCardHolder();
                    actions = ((CardEntity) BaseBlockViewHolder.this.feedsInfo).actions;
                    feedsInfo = BaseBlockViewHolder.this.feedsInfo;
                    clickParams = getCardHolder().resolveMap(BaseBlockViewHolder.this.getCardHolder(), "LongClick");
                } else {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }

                ActionUtils.navigateToAction(view, holder, "LongClick", actions, feedsInfo, clickParams);

                return true;
            }
        });
    }

    public CardHolder getCardHolder() {
        // The presenter must be a CardHolder, and getPresenter below returns this same value.
        return (CardHolder) super.getPresenter();
    }

    @Override
    public CardComponent decorateComponent(@NonNull CardComponent element, @NonNull String viewName, @NonNull View view) {
        return element;
    }

    @Override
    public CardComponent findChildComponent(@NonNull String viewName, @NonNull View view) {
        return null;
    }

    public final void setBlockListener(BlockHolder blockListener) {
        this.blockListener = blockListener;
    }

    @Override
    public final void bindFeeds(Object feedsInfo) {
        onBindFeeds(this.feedsInfo);
    }

    protected void onBindFeeds(FeedsInfo feedsInfo) {

    }

    @Override
    public void bindParams(Map params) {
        // Stores the map as given. handleClick relies on the clickable flag to choose between this
        // block's action and forwarding to the card. Long-click support also reads feedsInfo, so
        // setFeedsInfo must come before this call.
        this.actions = params;
        itemView.setClickable(ActionUtils.hasClickAction(itemView, "SingleClick", params));
        itemView.setLongClickable(ActionUtils.hasLongClickAction(feedsInfo) || ActionUtils.isLongClickKey(itemView, "LongClick", params));
    }

    /**
     * Override this to bind data to view.
     *
     * @param block Block.
     */
    public void bindBlock(BlockEntity block) {
        super.onBindEntity(block);
        bindBlockToView(block, null);
    }

    /**
     * Use this manually to bind data.
     *
     * @param block   Block.
     * @param content View, or null for the item view.
     */
    public void bindBlockToView(BlockEntity block, View content) {
        // A null block leaves the view untouched.
        if (block == null)
            return;
        // Styles go to content when it is given, otherwise to the item view. The padding step
        // below always targets the item view.
        View anchor = content == null ? itemView : content;
        JSONObject flexBoxJSON = block.flexBox;
        JSONObject jsonObject = block.basic;
        if (flexBoxJSON != null && anchor != null) {
            // An empty flexBox map returns at once, which also skips the basic styles and the
            // padding below.
            if (flexBoxJSON.size() == 0)
                return;
            for (String key : flexBoxJSON.keySet()) {
                // Concatenating with "" turns a missing or null value into the text "null" rather
                // than a null reference.
                String value = "" + flexBoxJSON.getString(key);
                // Flex-box keys are applied to the holder itself, not to the anchor view.
                ViewStyler.applyNonPaddingStyle(BaseBlockViewHolder.this, key, value);
            }
        }
        if (jsonObject != null && anchor != null) {
            // An empty basic map likewise skips the padding step.
            if (jsonObject.size() == 0)
                return;
            for (String key : jsonObject.keySet()) {
                String value = "" + jsonObject.getString(key);
                ViewStyler.applyViewStyle(anchor, key, value, 2, jsonObject);
            }
        }
        // Final padding is applied only while the block is disabled.
        if (!isBlockEnabled() && block.mFinalPaddingInfo != null) {
            ViewCompat.setPaddingRelative(itemView, block.mFinalPaddingInfo.left, block.mFinalPaddingInfo.top, block.mFinalPaddingInfo.right, block.mFinalPaddingInfo.bottom);
        }
    }

    @Override
    public void onBindEntity(HolderEntity feed) {
        bindBlock((BlockEntity) feed);
    }

    public final void setBlockEnabled(boolean enabled) {
        // enabled is inherited. Disabling also forgets the block listener, so re-enabling needs a
        // fresh setBlockListener call.
        this.enabled = enabled;
        if (!enabled) {
            blockListener = null;
        }
    }

    @Override
    public final CardComponent createComponent(String viewName, View view) {
        // Every child view gets a generic ElementHolder of type "UNKNOWN". The method is final, so
        // subclasses cannot change this.
        return new ElementHolder<>(view, viewName, "UNKNOWN");
    }

    @Override
    public void bindStyle(Object entity) {
        bindBlock((BlockEntity) entity);
    }

    public void setFeedsInfo(FeedsInfo feedsInfo) {
        this.feedsInfo = feedsInfo;
    }

    public void bindBlockData(BlockEntity block) {
        if (block == null) {
            return;
        }
        // Stored before the other steps so that sendShowPingback and later binding see this block.
        this.entity = block;
        bindBlock(block);
        bindParams(block.actions);
        bindFeeds(feedsInfo);
        bindEntity(block);
        if (!CollectionUtils.isNullOrEmpty(block.elements)) {
            // Child elements are bound only when the block lists any.
            bindElements(block.elements);
        }
    }

    public BlockHolder getBlockListener() {
        return blockListener;
    }

    @Override
    public void bindData(Object entity) {
        bindBlockData((BlockEntity) entity);
    }

    public boolean isBlockEnabled() {
        return enabled;
    }

    @Override
    public void sendShowPingback() {
        // Show tracking stops once the feed's temp info says a pingback was sent. This check needs
        // feedsInfo to be set whenever the block has pingbacks.
        if (entity != null && ((BlockEntity) entity).pingbacks != null && !feedsInfo.getTempInfoEntity().hasSendPingback) {
            JSONObject showPingback = ((BlockEntity) entity).pingbacks.get("AreaShow");
            // A "notSend" value of "true", in any letter case, suppresses the event.
            if (showPingback != null && !"true".equalsIgnoreCase(showPingback.getString("notSend"))) {
                TrackContext params = TrackUtils.fillFromViewTree(itemView, null, this, null, null, new TrackContext(), null);
                CardRegistry.getListener().sendEventSimple(params.rpage, params.block, params.toBlockMap());
            }
        }
        // Child components report their own show events whether or not the block's event was sent.
        if (!CollectionUtils.isNullOrEmpty(components)) {
            for (Map.Entry<String, CardComponent> entry : components.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().sendShowPingback();
                }
            }
        }
    }

    @CallSuper
    public void sendClickPingback() {
        TrackContext clickParams = new TrackContext();
        TrackUtils.fillFromHolder(itemView, this, clickParams);
        // A click event goes out only when the holder supplies an rseat. The full context is then
        // rebuilt from the view tree.
        if (!TextUtils.isEmpty(clickParams.rseat)) {
            TrackContext params = TrackUtils.fillFromViewTree(itemView, null, this, null, null, new TrackContext(), null);
            CardRegistry.getListener().sendEvent(params.rpage, params.block, params.rseat, params.toFullMap());
        }
    }

    @Override
    public void release() {
        super.release();
        // Unregisters from the event bus after the base release has run.
        EventBusHelper.unregister(this);
    }

    @Override
    public CardHolder getPresenter() {
        return getCardHolder();
    }
}
