package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.ElementEntity;
import venus.card.entity.HolderEntity;

/**
 * Holder of one block of a card: binds the block's elements to components over the views of its
 * layout, and knows the card holder it sits in.
 */
public abstract class AbstractBlockViewHolder extends CardViewHolder<HolderEntity> {
    /** Components by element key (the full resource name of the element's view id). */
    protected Map<String, CardComponent> components = new HashMap<>();
    /** The same components, as TrackUtils looks them up. */
    public Map<String, CardComponent> elements = components;
    protected boolean enabled = true;
    protected FeedsViewHolder parentHolder;
    protected CardEntity cardEntity;
    protected int cardPosition;
    protected int position;
    /** Set for a block that sits inside another block rather than directly in a card. */
    protected boolean nested;

    public AbstractBlockViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        super(context, parent, layoutId);
    }

    /** Makes the component of an element that findChildComponent has none for. */
    public abstract CardComponent createComponent(String viewName, View view);

    public abstract CardComponent findChildComponent(@NonNull String viewName, @NonNull View view);

    public abstract CardComponent decorateComponent(@NonNull CardComponent element, @NonNull String viewName, @NonNull View view);

    public void bindFeeds(Object feedsInfo) {
    }

    public void bindParams(Map params) {
    }

    @Override
    public void bindActions(Map actions) {
        bindParams(actions);
    }

    public void bindStyle(Object entity) {
    }

    /**
     * Binds each element to the component over the view whose id the element's key names; an
     * element without such a view is skipped. Components are made once and kept.
     */
    public void bindElements(Map<String, ElementEntity> elementEntities) {
        if (elementEntities == null) {
            return;
        }
        Context context = itemView.getContext();
        for (Map.Entry<String, ElementEntity> entry : elementEntities.entrySet()) {
            String key = entry.getKey();
            CardComponent component = components.get(key);
            if (component == null) {
                int id = context.getResources().getIdentifier(key, "id", context.getPackageName());
                View view = id == 0 ? null : itemView.findViewById(id);
                if (view == null) {
                    continue;
                }
                component = findChildComponent(key, view);
                if (component == null) {
                    component = createComponent(key, view);
                }
                component = decorateComponent(component, key, view);
                component.setElementsBinder(this);
                components.put(key, component);
            }
            component.accept(entry.getValue());
        }
    }

    /**
     * The block's marks are drawn over its item view.
     */
    public void setMarks(List<ElementEntity> marks) {
        bindElements(marks);
    }

    /**
     * Adds what each component puts in for the action key.
     */
    @Override
    public HashMap<String, String> resolveMap(ElementWrapper elem, String key) {
        HashMap<String, String> map = super.resolveMap(elem, key);
        for (CardComponent component : components.values()) {
            HashMap<String, String> built = component.buildMap(elem, key);
            if (built != null) {
                map.putAll(built);
            }
        }
        return map;
    }

    public void sendShowPingback() {
    }

    public void sendAreaShow() {
        sendShowPingback();
    }

    public void setParentHolder(FeedsViewHolder parentHolder) {
        this.parentHolder = parentHolder;
    }

    public FeedsViewHolder getParentHolder() {
        return parentHolder;
    }

    public boolean hasParentHolder() {
        return parentHolder != null;
    }

    /** The card holder whose blocks this holder shows. */
    public FeedsViewHolder getPresenter() {
        return parentHolder;
    }

    public FeedsViewHolder getBlocksBinder() {
        return parentHolder;
    }

    /** The card is also the feed that its blocks show, until a feed of their own is set. */
    public void setCardEntity(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
        setFeedsInfo(cardEntity);
    }

    public void setFeedsInfo(FeedsInfo feedsInfo) {
    }

    /**
     * A block bound by its style (bindBlock, as a flex card's adapter binds it) takes its actions
     * and its feed here.
     */
    @Override
    public void onBindEntity(HolderEntity entity) {
        bindParams(entity.actions);
        bindFeeds(cardEntity);
    }

    public CardEntity getCardEntity() {
        return cardEntity;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public void setNested(boolean nested) {
        this.nested = nested;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @CallSuper
    public void onAttached() {
        attachImages();
    }

    @CallSuper
    public void onDetached() {
        detachImages();
    }

    @CallSuper
    public void release() {
        reset();
    }
}
