/*
 * Abstract RecyclerView holder base for a HolderEntity that draws the entity's marks as element
 * drawables over the item view. accept goes through a BindingDispatcher. Its EntityBinder route
 * reaches onBindEntity, its ElementWrapper route reaches bindEntity(T), and the marks list reaches
 * bindElements. The drawables live in one array drawable inside a LayerHolder on the view overlay,
 * and their images share a MultiDraweeHolder driven by attachImages and detachImages. The typed
 * hooks are empty so that subclasses can override them; the Object overloads cast and forward to
 * them.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.view.MultiDraweeHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import venus.card.entity.ElementEntity;
import venus.card.entity.HolderEntity;

public abstract class CardViewHolder<T extends HolderEntity> extends FeedViewHolder implements ElementWrapper, EntityBinder {
    public T entity;
    protected String viewType = "UNKNOWN";
    protected String viewName = "UNKNOWN";
    protected int itemType;
    protected int lastPosition;

    /**
     * This list only grows: drawables are reused on later binds, and any beyond the current
     * element count are hidden.
     */
    List<ElementDrawable> elementViews = new ArrayList<>();
    MultiDraweeHolder imageHolder = new MultiDraweeHolder();
    BindingDispatcher binder = new BindingDispatcher<HolderEntity>();
    /**
     * This starts as an empty layer; bindElements swaps in an array drawable of the element
     * drawables whenever the list grows.
     */
    LayerHolder backgroundWrapper = new LayerHolder(new LayerDrawable(new Drawable[0]));

    public void setItemType(int type) {
        itemType = type;
    }

    CardViewHolder(Context context, @LayoutRes int resId) {
        this(context, null, resId);
    }

    CardViewHolder(Context context, ViewGroup parent, @LayoutRes int resId) {
        this(LayoutInflater.from(context).inflate(resId, parent, false));
    }

    CardViewHolder(View itemView) {
        super(itemView);
        // View.getOverlay exists from API 18, so on older devices the wrapper is never added and
        // the element drawables do not show through it.
        if (Build.VERSION.SDK_INT >= 18) {
            itemView.getOverlay().add(backgroundWrapper);
        }
    }

    public void bindEntityWithMap(T mEntity, @NonNull Map<String, String> styles) {}

    public void onBindEntity(T mEntity) {}

    public void onBindEntityWithMap(T mEntity, @NonNull Map<String, String> styles) {}

    public void bindEntity(T mEntity) {}

    @Override
    public void bindEntityWithMap(Object obj, @NonNull Map styleMap) {
        // The cast goes through HolderEntity, so an argument of any other type throws
        // ClassCastException.
        bindEntityWithMap((T) (HolderEntity) obj, styleMap);
    }

    @Override
    public void initStyles(@NonNull Map styleMap) {}

    @Override
    public void onBindEntityWithMap(Object obj, @NonNull Map styleMap) {
        onBindEntityWithMap((T) (HolderEntity) obj, styleMap);
    }

    @Override
    public void bindEntity(Object obj) {
        // The Object overload forwards to onBindEntity, not to bindEntity(T). bindData is the path
        // that reaches bindEntity(T).
        onBindEntity((T) (HolderEntity) obj);
    }

    @Override
    public void bindData(Object obj) {
        bindEntity((T) (HolderEntity) obj);
    }

    @Override
    public void initExtraStyles(@NonNull Map styleMap) {}

    @Override
    public void accept(Object data) {
        binder.bind(this, (HolderEntity) data);
    }

    @Override
    public void bindObject(Object obj) {}

    public void bindElements(@NonNull List<ElementEntity> elements) {
        // A null list is treated as empty, which hides every existing element drawable.
        int len = elements == null ? 0 : elements.size();
        // With 2 drawables and 4 elements, diff is 2, so two drawables are created and the array
        // is rebuilt with 4. With 5 drawables and 3 elements, diff is -2, so none are created, 3
        // are bound and 2 are set to GONE.
        int diff = len - elementViews.size();
        for (int i = 0; i < diff; ++i) {
            ElementDrawable elementDrawable = new ElementDrawable(itemView.getContext());
            elementViews.add(elementDrawable);
            imageHolder.add(elementDrawable.getImageHolder());
        }
        // The array is rebuilt only when the list grows, because it holds the drawables that
        // existed when it was made.
        if (diff > 0) {
            ArrayDrawable arrayDrawable = new ArrayDrawable(elementViews.toArray(new Drawable[elementViews.size()]));
            backgroundWrapper.setDrawable(arrayDrawable);
        }

        for (int i = 0; i < len; ++i) {
            // The item view's padding is copied in on every bind because ElementDrawable uses it
            // as the minimum offset from an anchored corner.
            elementViews.get(i).setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
            elementViews.get(i).bindElement(elements.get(i));
            elementViews.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = len; i < elementViews.size(); ++i) {
            elementViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * The extra params that the action of the given key takes along when the element is clicked;
     * none at this level.
     */
    public HashMap<String, String> resolveMap(ElementWrapper elem, String key) {
        return new HashMap<>();
    }

    @CallSuper
    public void reset() {
        // Subclasses overriding reset must call super so that lastPosition goes back to
        // NO_POSITION.
        lastPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public Object getData() {
        return getEntity();
    }

    public String getViewName() {
        return viewName;
    }

    public String getViewType() {
        return viewType;
    }

    public void attachImages() {
        // This forwards to every image holder added in bindElements, so element images follow the
        // holder's attach state.
        imageHolder.onAttach();
    }

    public void detachImages() {
        imageHolder.onDetach();
    }

    public final T getEntity() {
        return entity;
    }

    public int getItemType() {
        return itemType;
    }
}
