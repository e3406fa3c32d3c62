/*
 * Binds one element of a block to its view. bindObject sets text, image, aspect ratio and
 * visibility from the element's data, and bindFlexAndBasic applies its flexBox and basic styles.
 * Click actions and show pingbacks use the parent block, reached through getElementsBinder, for
 * feeds info and tracking. Several hooks are empty here and left to subclasses, and
 * bindEntityWithMap and onBindEntityWithMap forward to two of them.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import venus.card.entity.ElementEntity;

public class ElementHolder<T extends View> extends CardComponent<View> {

    public ElementHolder(View item, String blockType, String rpage) {
        super(item, blockType, rpage);
        this.view = item;
    }

    public BaseBlockViewHolder getParentBlock() {
        // Calls the superclass's getElementsBinder directly. This class overrides
        // getElementsBinder to return this method's result, so going through the override would
        // loop.
        return (BaseBlockViewHolder) super.getElementsBinder();
    }

    @Override
    public void bindObject(Object data) {
        if (data instanceof ElementEntity) {
            ElementEntity actions = (ElementEntity) data;
            JSONObject text = actions.data;//element data
            if (text != null) {
                // Each key applies only to the matching kind of view. A TextView with no "text"
                // key keeps its old text.
                if (view instanceof TextView && text.containsKey("text")) {
                    final String textContent = text.getString("text");
                    ((TextView) view).setText(textContent);

                }
                if (view instanceof SimpleDraweeView) {
                    if (text.containsKey("imageUrl")) {
                        String url = text.getString("imageUrl");
                        String type = text.getString("imageUrl_type");
                        if (TextUtils.isEmpty(type)) {
                            ((SimpleDraweeView) view).setImageURI(url);
                        } else if ("1".equalsIgnoreCase(type)) {//load drawable
                            int id = view.getResources().getIdentifier(url, "drawable", view.getContext().getPackageName());
                            //set the drawable
                            ((SimpleDraweeView) view).setImageURI(Uri.parse("res:///" + id));
                        }

                    }
                    if (text.containsKey("imageRatio")) {
                        float ratio = text.getFloatValue("imageRatio");
                        ((SimpleDraweeView) view).setAspectRatio(ratio);
                    }
                }
                // A true "hidden" hides the view with GONE and false shows it; without the key,
                // visibility is left as it was.
                if (text.containsKey("hidden")) {

                    if (text.getBooleanValue("hidden")) {
                        view.setVisibility(View.GONE);
                    } else if (!text.getBooleanValue("hidden")) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void bindEntityWithMap(Object data, @NonNull Map params) {
        onBindWithParams((ElementEntity) data, params);
    }

    @Override
    public void bindActions(Map params) {
        // Needs a parent block, whose feeds info is passed to the click binding.
        ActionUtils.bindClickAction(view, this, "SingleClick", params, getParentBlock().feedsInfo, null);
    }

    public void onUpdateWithParams(ElementEntity actions, @NonNull Map<String, String> jsonMap) {

    }

    public void bindFlexAndBasic(ElementEntity actions) {
        JSONObject styles = actions.flexBox;
        JSONObject viewProps = actions.basic;
        // Applies layout styles first, then view styles, both at level 3 where CardHolder uses 1.
        // Missing or empty maps are skipped.
        if (styles != null && view != null && styles.size() != 0) {
            for (String key : styles.keySet()) {
                ViewStyler.applyLayoutStyle(view, key, styles.getString(key), 3);
            }
        }
        if (viewProps != null && view != null && viewProps.size() != 0) {
            for (String key : viewProps.keySet()) {
                ViewStyler.applyViewStyle(view, key, "" + viewProps.getString(key), 3, viewProps);
            }
        }
    }

    @Override
    public AbstractBlockViewHolder getElementsBinder() {
        return getParentBlock();
    }

    @Override
    public void bindData(Object entity) {
        bindFlexAndBasic((ElementEntity) entity);
    }

    @Override
    public void onBindEntityWithMap(Object entity, @NonNull Map params) {
        onUpdateWithParams((ElementEntity) entity, params);
    }

    @Override
    public void initExtraStyles(@NonNull Map params) {

    }

    public void onEntityChanged(ElementEntity actions) {
        // Hands the changed element to the base bindEntity; dispatchEntityChanged reaches here
        // after a cast.
        super.bindEntity(actions);
    }

    public void onBindWithParams(ElementEntity actions, @NonNull Map<String, String> jsonMap) {

    }

    @Override
    public void initStyles(@NonNull Map params) {
    }

    public void dispatchEntityChanged(Object entity) {
        onEntityChanged((ElementEntity) entity);
    }

    @Override
    public void sendShowPingback() {
        // Sends the element's AreaShow event unless notSend is "true". Tracking is filled from
        // this element's view tree.
        if (entity != null) {
            if (entity.pingbacks != null) {
                JSONObject pingbackArea = entity.pingbacks.get("AreaShow");
                if (pingbackArea != null && !"true".equalsIgnoreCase(pingbackArea.getString("notSend"))) {
                    TrackContext trackAreaShow = new TrackContext();
                    TrackUtils.fillFromViewTree(view, this
                            , null, null, null, trackAreaShow, null);

                    CardRegistry.getListener().sendEventSimple(trackAreaShow.rpage
                            , trackAreaShow.block
                            , trackAreaShow.toBlockMap());
                }
            }
        }
    }

}
