/*
 * Base for a view component bound to an ElementEntity. accept passes it through a
 * BindingDispatcher, which calls bindEntity, the subclass's bindObject and bindData. Both
 * constructors call initStyles and initExtraStyles, so any overrides run before the subclass's own
 * field initializers and constructor body. Click-param resolution is delegated to the
 * AbstractBlockViewHolder set through setElementsBinder.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.view.View;

import java.util.HashMap;

import venus.card.entity.ElementEntity;

public abstract class CardComponent<T extends View> implements ElementWrapper, EntityBinder<ElementEntity> {
    public T view;
    /**
     * Only elementStyles and blockStyles are passed to the init hooks by the constructors;
     * cardStyles and holderStyles start empty.
     */
    protected HashMap elementStyles = new HashMap();
    protected HashMap blockStyles = new HashMap();
    protected HashMap cardStyles = new HashMap();
    protected HashMap holderStyles = new HashMap();
    protected int index;
    protected ElementEntity entity;
    AbstractBlockViewHolder elementsBinder;
    String typeName;
    String label;
    BindingDispatcher binder = new BindingDispatcher<ElementEntity>();

    public CardComponent(T view, String label, String type) {
        this.label = label;
        this.binder = new BindingDispatcher<ElementEntity>();
        this.view = view;
        initStyles(elementStyles);
        initExtraStyles(blockStyles);
    }

    public CardComponent() {
        typeName = "UNKNOWN";
        label = "UNKNOWN";
        initStyles(elementStyles);
        initExtraStyles(blockStyles);
    }

    public HashMap<String, String> resolveMap(ElementWrapper elem, String key) {
        // setElementsBinder must have been called first; with no binder set, this dereferences
        // null.
        return getElementsBinder().resolveMap(elem, key);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setElementsBinder(AbstractBlockViewHolder binder) {
        this.elementsBinder = binder;
    }

    public AbstractBlockViewHolder getElementsBinder() {
        return elementsBinder;
    }

    public HashMap<String, String> buildMap(ElementWrapper elem, String a) {
        // This default returns null rather than an empty map, so callers must handle null.
        return null;
    }

    /**
     * Sends the element's show pingback; a plain component has none to send.
     */
    public void sendShowPingback() {
    }

    @Override
    @CallSuper
    public void bindEntity(ElementEntity entity) {
        this.entity = entity;
    }

    public final ElementEntity getEntity() {
        return entity;
    }

    @Override
    public void accept(ElementEntity mEntity) {
        // bindObject is not implemented here, so each concrete subclass supplies it for the
        // dispatcher's EntityBinder route.
        binder.bind(this, mEntity);
    }

    @Override
    @CallSuper
    public void bindData(Object obj) {
        // A non-ElementEntity argument throws ClassCastException, while null passes through and
        // clears entity.
        bindEntity((ElementEntity) obj);
    }

    @Override
    public Object getData() {
        return getEntity();
    }
}
