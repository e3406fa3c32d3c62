/*
 * Builds a TrackContext by walking from a view up its ancestor chain and merging the tracking
 * parameters found at each level. fillFromViewTree first fills in whichever of component, block
 * holder, parent holder and binder is missing, deriving it from the others. For each ancestor it
 * then adds entity params and pingbacks through fillFromElement or fillFromHolder, followed by the
 * view's own seat, block and page values from PingbackParamsBuilder. After each level, fillAll
 * resolves rseat, block and rpage. These fields are only set while still empty, so the nearest
 * level that yields a value keeps it.
 */
package com.iqiyi.wow;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.util.Map;

import venus.card.entity.ElementEntity;

public class TrackUtils {

    /**
     * Appends the view's seat, block and page params to trackParams, then re-resolves the three
     * fields from the accumulated data.
     */
    public static TrackContext fillFromView(View view, TrackContext context) {
        PingbackParamsBuilder.getInstance();
        context.trackParams.appendRseat(PingbackParamsBuilder.getInstance().getSeat(view));
        PingbackParamsBuilder.getInstance();
        context.trackParams.appendBlock(PingbackParamsBuilder.getInstance().getBlock(view));
        PingbackParamsBuilder.getInstance();
        context.trackParams.appendPage(PingbackParamsBuilder.getInstance().getPage(view));
        fillAll(context);
        return context;
    }

    /**
     * Entity params and pingbacks from the holder are added before the params of the holder's item
     * view.
     */
    public static TrackContext fillFromHolder(View holderView, CardViewHolder holder, TrackContext context) {
        fillFromEntity(holder, context);
        fillPingbacks(holder, context);
        return fillFromView(holder.itemView, context);
    }

    public static TrackContext fillFromViewTree(View view, CardComponent component, BaseBlockViewHolder holder, CardViewHolder parentHolder, FeedsViewHolder binder, @NonNull TrackContext context, Map<String, String> extraBlockParams) {
        // A null context is replaced by a new one instead of failing.
        if (context == null) {
            context = new TrackContext();
        }
        // Missing arguments are derived from one another. The component supplies the holder and
        // the start view. The holder supplies the component (by view id), the view, the parent
        // holder and the binder. The item view of the parent holder or of the binder is the last
        // fallback start view.
        if (component != null) {
            if (holder == null) {
                holder = (BaseBlockViewHolder) component.getElementsBinder();
            }
            if (view == null) {
                view = component.view;
            }
        }
        if (holder != null) {
            if (component == null && view != null && view.getId() != -1) {
                component = findElement(view, holder);
            }
            if (view == null) {
                view = holder.itemView;
            }
            if (parentHolder == null && holder.hasParentHolder()) {
                parentHolder = holder.getParentHolder();
            }
            if (binder == null) {
                binder = holder.getBlocksBinder();
            }
        }
        if (parentHolder != null && view == null) {
            view = parentHolder.itemView;
        }
        if (binder != null && view == null) {
            view = binder.itemView;
        }
        // walk up the view hierarchy, collecting params at each level
        while (view != null) {
            // Each ancestor matches at most one branch, checked in this order: component view,
            // holder, parent holder, binder. Any other view still adds its element data, if its id
            // names an element in holder, plus its own view params.
            try {
                if (component != null && component.view == view) {
                    fillFromElement(view, component, holder, context);
                } else if (holder != null && holder.itemView == view) {
                    fillFromHolder(view, holder, context);
                } else if (parentHolder != null && parentHolder.itemView == view) {
                    fillFromHolder(view, parentHolder, context);
                } else if (binder != null && binder.itemView == view) {
                    fillFromHolder(view, binder, context);
                } else {
                    fillFromElement(view, null, holder, context);
                }
                // The root view's parent is not a View, which ends the walk.
                if (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                } else {
                    view = null;
                }
            } catch (Exception e) {
                // Any failure stops the walk but keeps whatever was collected so far.
                e.printStackTrace();
                view = null;
            }
        }

        // These entries are added after resolution, so they do not change the block field,
        // although they do appear in the maps that TrackContext builds.
        if (extraBlockParams != null) {
            context.trackParams.getBlock().putAll(extraBlockParams);
        }
        return context;
    }

    public static TrackContext fillFromElement(View view, CardComponent component, BaseBlockViewHolder holder, TrackContext context) {
        // The component is looked up by view id only when none was given. Without a component,
        // only the view params are added.
        if (component == null && holder != null && view != null && view.getId() != -1) {
            component = findElement(view, holder);
        }
        if (component != null) {
            fillFromEntity(component, context);
            fillPingbacks(component, context);
        }
        return fillFromView(view, context);
    }

    /**
     * Returns the holder element keyed by the view id's resource name, or null when there is none.
     */
    private static CardComponent findElement(View view, BaseBlockViewHolder holder) {
        String elementId = null;
        try {
            elementId = view.getResources().getResourceName(view.getId());
        } catch (Resources.NotFoundException e) {
            // runtime-generated ids have no resource name and match no element
        }
        // getResourceName returns the full package:type/entry form, so a key in holder.elements
        // matches only when it uses that same form.
        if (elementId != null && holder.elements != null && holder.elements.containsKey(elementId)) {
            return holder.elements.get(elementId);
        }
        return null;
    }

    /**
     * Wrapper-level params go in first, then the params of its entity, all into the seat and block
     * maps of trackParams. The wrapper and the context must be non-null.
     */
    public static <T extends ElementEntity> TrackContext fillFromEntity(ElementWrapper<T> elementWrapper, TrackContext context) {
        elementWrapper.fillSeatParams(context.trackParams.getSeat());
        elementWrapper.fillBlockParams(context.trackParams.getBlock());

        elementWrapper.fillEntitySeatParams(elementWrapper.getEntity(), context.trackParams.getSeat());
        elementWrapper.fillEntityBlockParams(elementWrapper.getEntity(), context.trackParams.getBlock());

        return context;
    }

    /**
     * Searches seat, then block, then page, and returns the first non-null value. For example, if
     * seat lacks the key and block maps it to b1, the result is b1 and page is never checked.
     * params itself must be non-null.
     */
    public static String findParam(ParamBuilder params, String key) {
        String ret = null;
        if (params.getSeat() != null)
            ret = params.getSeat().get(key);
        if (params.getBlock() != null && ret == null) {
            ret = params.getBlock().get(key);
        }
        if (params.getPage() != null && ret == null) {
            ret = params.getPage().get(key);
        }
        return ret;
    }

    /**
     * Only fills an rseat that is still empty. A value found in extraParams is taken even if it is
     * empty, with rseatFromPage set false. Otherwise a non-empty trackParams value is taken, with
     * the flag set true. An empty result leaves the field open for the next, outer level.
     */
    public static void fillRseat(TrackContext context) {
        if (TextUtils.isEmpty(context.rseat)) {
            String value = findParam(context.extraParams, "rseat");
            if (value != null) {
                context.rseat = value;
                context.rseatFromPage = false;
            } else {
                value = findParam(context.trackParams, "rseat");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                context.rseat = value;
                context.rseatFromPage = true;
            }
        }
    }

    /**
     * Applies the same rule as fillRseat to block and blockFromPage.
     */
    public static void fillBlock(TrackContext context) {
        if (TextUtils.isEmpty(context.block)) {
            String value = findParam(context.extraParams, "block");
            if (value != null) {
                context.block = value;
                context.blockFromPage = false;
            } else {
                value = findParam(context.trackParams, "block");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                context.block = value;
                context.blockFromPage = true;
            }
        }
    }


    /**
     * Applies the same rule as fillRseat to rpage and rpageFromPage.
     */
    public static void fillRpage(TrackContext context) {
        if (TextUtils.isEmpty(context.rpage)) {
            String value = findParam(context.extraParams, "rpage");
            if (value != null) {
                context.rpage = value;
                context.rpageFromPage = false;
            } else {
                value = findParam(context.trackParams, "rpage");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                context.rpage = value;
                context.rpageFromPage = true;
            }
        }
    }

    public static void fillAll(TrackContext context) {
        fillRseat(context);
        fillBlock(context);
        fillRpage(context);
    }


    /**
     * Copies the entity's SingleClick pingback into the extra seat map and its AreaShow pingback
     * into the extra block map. Those values take precedence in fillRseat, fillBlock and the
     * TrackContext maps. A null wrapper, entity or pingbacks map adds nothing.
     */
    public static <T extends ElementEntity> TrackContext fillPingbacks(ElementWrapper<T> elementWrapper, TrackContext context) {
        if(elementWrapper != null && elementWrapper.getEntity() != null && elementWrapper.getEntity().pingbacks!=null) {
            if(elementWrapper.getEntity().pingbacks.containsKey("SingleClick")) {
                JSONObject jsObject = elementWrapper.getEntity().pingbacks.get("SingleClick");
                Map<String, String> dataMap = JsonUtils.toStringMap(jsObject);
                context.extraParams.appendRseat(dataMap);
            }

            if(elementWrapper.getEntity().pingbacks.containsKey("AreaShow")) {
                JSONObject jsObject = elementWrapper.getEntity().pingbacks.get("AreaShow");
                Map<String, String> dataMap = JsonUtils.toStringMap(jsObject);
                context.extraParams.appendBlock(dataMap);
            }
        }
        return context;
    }
}
