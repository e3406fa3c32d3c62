/*
 * Drives BaseBlockViewHolder directly over the card module's container layout, without the card
 * registry. element builds an ElementEntity whose data sets hidden and whose actions may hold a
 * SingleClick entry. The first test binds blocks of such elements and reads back visibility,
 * clickability and the holder's elements map. The second checks that a long press on a never-bound
 * holder returns false.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import venus.card.entity.BlockEntity;
import venus.card.entity.ElementEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBlockViewHolderTest {

    /**
     * A hidden element is expected to turn its view GONE, and a SingleClick action is expected to
     * make the view clickable, as the first bind below checks.
     */
    static ElementEntity element(boolean hidden, boolean clickable) {
        ElementEntity element = new ElementEntity();
        element.data = new JSONObject();
        element.data.put("hidden", hidden);
        if (clickable) {
            element.actions.put("SingleClick", new JSONObject());
        }
        return element;
    }

    /**
     * A block's elements go to components over the views that their keys name: the element's
     * data and action reach the view, an element without a view is skipped, and a second bind
     * reuses the component.
     */
    @Test
    public void elementsBindToTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // Inflates block_container_layout, in which block_container is the view that the first
        // element key names.
        BaseBlockViewHolder holder = new BaseBlockViewHolder(activity, parent, com.iqiyi.card.R.layout.block_container_layout);
        View list = holder.itemView.findViewById(com.iqiyi.card.R.id.block_container);

        BlockEntity block = new BlockEntity();
        block.elements = new HashMap<>();
        block.elements.put("block_container", element(true, true));
        // This key names no view in the layout, so no component is made for it and the map ends
        // with one entry.
        block.elements.put("no_such_view", element(false, false));
        holder.bindBlockData(block);

        assertEquals(View.GONE, list.getVisibility());
        assertTrue(list.isClickable());
        assertEquals(1, holder.elements.size());
        CardComponent component = holder.elements.get("block_container");
        assertSame(holder, component.getElementsBinder());

        // Rebinding the same key with hidden false must show the view again and keep the same
        // component instance.
        block.elements.put("block_container", element(false, false));
        holder.bindBlockData(block);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertSame(component, holder.elements.get("block_container"));
    }

    /** A long press on a block whose actions were never bound has nothing to run, and does not crash. */
    @Test
    public void longPressOnAnUnboundBlockDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        BaseBlockViewHolder holder = new BaseBlockViewHolder(activity, parent, com.iqiyi.card.R.layout.block_container_layout);
        // The item view is given a parent before the press, and false means nothing consumed the
        // long click.
        new FrameLayout(activity).addView(holder.itemView);
        assertFalse(holder.itemView.performLongClick());
    }
}
