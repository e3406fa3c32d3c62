/*
 * Static helpers that turn entries of a card's action map into route navigation. An action is a
 * JSONObject keyed by an event name such as "SingleClick" or "LongClick". bindClickAction attaches
 * an ActionClickListener when an entry exists. navigateToAction does the same work directly: it
 * flattens the nested "data" object, reads viewType, merges local params, adds stats fields, then
 * copies every field into a Postcard and navigates. Actions are changed in place, so merged and
 * stats keys stay in the shared map for later clicks. putViewType and putActionField build entries
 * on a HolderEntity.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.HolderEntity;

public class ActionUtils {

    public interface ActionCallback {
        void onActionStart();

        void onActionEnd();
    }



    /**
     * Writes tracking fields into action and returns that same object, or null when view or action
     * is null. rpage, block and rseat are put under s2, s3 and s4, each only when non-empty.
     * star_id is added only on a page that HomepageFilter reports as not a homepage. A holder that
     * is neither BaseBlockViewHolder nor CardHolder passes null for both.
     */
    public static JSONObject appendStatsParams(View view, CardComponent cardComponent, CardViewHolder holder, JSONObject action) {
        if (view == null || action == null)
            return null;
        BaseBlockViewHolder blockViewHolder = holder instanceof BaseBlockViewHolder ? (BaseBlockViewHolder) holder : null;
        CardHolder cardHolder = holder instanceof CardHolder ? (CardHolder) holder : null;
        TrackContext trackContext = TrackUtils.fillFromViewTree(view, cardComponent, blockViewHolder, null, cardHolder, null, null);

        if (!TextUtils.isEmpty(trackContext.rpage)) {
            action.put("s2", trackContext.rpage);
        }
        if (!TextUtils.isEmpty(trackContext.block)) {
            action.put("s3", trackContext.block);
        }
        if (!TextUtils.isEmpty(trackContext.rseat)) {
            action.put("s4", trackContext.rseat);
        }
        Map stat = trackContext.toFullMap();
        String starId = (String) stat.get("star_id");
        if (!TextUtils.isEmpty(starId)
                && trackContext.rpage != null && HomepageFilter.isNotHomepage(trackContext.rpage)) {
            action.put("star_id", starId);
        }
        return action;
    }

    /**
     * Copies each entry of the nested object under key onto the top level and overwrites
     * same-named keys. The nested object stays in place. For example
     * {"viewType":1,"data":{"id":"7"}} gains "id":"7". Nothing happens when the nested object is
     * absent or empty.
     */
    public static void mergeNestedData(View view, JSONObject action, String key) {
        if (action == null || TextUtils.isEmpty(key)) {
            return;
        }
        JSONObject data = action.getJSONObject(key);
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            action.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns silently when actions lacks key or maps it to null. Each value is cast to
     * Serializable before it is added, so every action value must be Serializable.
     */
    public static void navigateToAction(View view, CardViewHolder holder, String key, Map<String, JSONObject> actions, FeedsInfo feedsInfo, HashMap<String, String> localParams) {
        if (actions == null || !actions.containsKey(key))
            return;
        JSONObject action = actions.get(key);
        if (action == null) {
            return;
        }
        mergeNestedData(view, action, "data");
        int viewType = action.getIntValue("viewType");
        if (!CollectionUtils.isNullOrEmpty(localParams)) {
            action.putAll(localParams);
        }
        appendStatsParams(view, null, holder, action);
        Postcard pc = RouteNavigator.getPostcardByViewType(viewType);
        if (!CollectionUtils.isNullOrEmpty(action)) {
            for (Map.Entry<String, Object> integerEntry : action.entrySet()) {
                pc.withSerializable(integerEntry.getKey(), (Serializable) action.get(integerEntry.getKey()));
            }

        }
        // When the holder exposes a view, that view's screen position and measured size drive a
        // scale-up transition from view. They are also passed on as card_video_location in the
        // order x, y, width, height.
        if (holder instanceof ViewSource) {
            View modifyView = ((ViewSource) holder).getView();
            if (modifyView != null) {
                int width = modifyView.getMeasuredWidth();
                int height = modifyView.getMeasuredHeight();
                int[] position = new int[2];
                modifyView.getLocationOnScreen(position);
                int x = position[0];
                int y = position[1];
                pc.withOptionsCompat(ActivityOptionsCompat.makeScaleUpAnimation(view, x, y,
                        width, height));
                pc.withFloatArray("card_video_location", new float[]{x, y, width, height});
            }
        }
        //传递卡片数据
        pc.withSerializable("card_entity", feedsInfo);

        // When the route resolves to a Fragment rather than opening a screen, the fragment is
        // added without a container to the host activity. This requires view's context to be a
        // FragmentActivity. The postcard extras are set as arguments before commit.
        Object o = pc.navigation(view.getContext());
        if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            FragmentTransaction transaction = ((FragmentActivity) view.getContext())
                    .getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, "");
            fragment.setArguments(pc.getExtras());
            transaction.commit();
        }
    }


    /**
     * Binds only when key has an entry; otherwise the view's current listener and clickable state
     * are left as they are.
     */
    public static void bindClickAction(final View view, final CardComponent cardComponent, final String key, final Map<String, JSONObject> actions, final FeedsInfo feedsInfo, final ActionCallback callback) {
        if (actions != null && actions.containsKey(key)) {
            view.setClickable(true);
            view.setOnClickListener(new ActionClickListener(callback, actions, key, view, cardComponent, feedsInfo));
        }
    }


    /**
     * 为actions添加viewType。
     *
     * @param block 要添加actions的Entity
     * @param key   要添加actions的key
     * @param viewType  具体要添加的viewType
     */
    public static void putViewType(HolderEntity block, String key, int viewType) {
        putActionField(block, key, "viewType", viewType);
    }


    /**
     * Creates the actions map and the actionKey entry when needed, then puts one field; a null
     * block is ignored. For example, putViewType(block, "SingleClick", 3) on a block with no
     * actions yields {"SingleClick":{"viewType":3}}.
     */
    public static void putActionField(HolderEntity block, String actionKey, String key, Object value) {
        if (block == null)
            return;
        if (block.actions == null)
            block.actions = new HashMap<>();

        if (!block.actions.containsKey(actionKey))
            block.actions.put(actionKey, new JSONObject());
        block.actions.get(actionKey).put(key, value);
    }

    /**
     * Returns true when key has an entry, except for a "SingleClick" entry (matched ignoring case)
     * whose clickable field is present and false.
     */
    public static boolean hasClickAction(View view, String key, Map<String, JSONObject> actions) {
        if (actions != null && actions.containsKey(key)) {
            if ("SingleClick".equalsIgnoreCase(key)) {
                JSONObject action = actions.get(key);
                if (action.containsKey("clickable") && !action.getBoolean("clickable")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks only a CardEntity's own actions map, and only for the exact key "LongClick".
     */
    public static boolean hasLongClickAction(FeedsInfo feedsInfo) {
        if (feedsInfo instanceof CardEntity) {
            CardEntity cardEntity = (CardEntity) feedsInfo;
            return cardEntity.actions != null && cardEntity.actions.containsKey("LongClick");
        }
        return false;
    }

    /**
     * The key comparison ignores case but the map lookup does not, so "longclick" matches only if
     * the map has that exact key.
     */
    public static boolean isLongClickKey(View view, String key, Map<String, JSONObject> actions) {
        return "LongClick".equalsIgnoreCase(key) && actions != null && actions.containsKey(key);
    }
}
