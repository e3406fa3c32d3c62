/*
 * Robolectric tests for how FeedListAdapter and the flex card holders lay out nested blocks.
 * card() builds a CardEntity with view type RecyclerBlockHolder.POOL_ID, a flexBox direction, one
 * block of view type "5" and, if asked, a SingleClick action. The adapter is expected to turn such
 * cards into FlexCardHolders. Both tests call CardRegistry.init first. resetRegistry then clears
 * the registry singleton's blockMap and listener after each test, so the next init starts from
 * empty.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.BlockEntity;
import venus.card.entity.SplitterLineBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedListAdapterTest {

    @After
    public void resetRegistry() throws Exception {
        // The registry is reached by reflection through its static field named instance.
        Field field = CardRegistry.class.getDeclaredField("instance");
        field.setAccessible(true);
        CardRegistry registry = (CardRegistry) field.get(null);
        registry.blockMap = null;
        registry.listener = null;
    }

    static CardEntity card(String direction, boolean clickable) {
        CardEntity card = new CardEntity();
        card.mTempInfo.viewType = RecyclerBlockHolder.POOL_ID;
        card.getSplitter().topBean = SplitterLineBean.copyBean(null, 1);
        card.getSplitter().bottomBean = SplitterLineBean.copyBean(null, 1);
        card.flexBox = new JSONObject();
        card.flexBox.put("flexDirection", direction);
        if (clickable) {
            JSONObject click = new JSONObject();
            // The first test expects the presence of a SingleClick action to make the item view
            // clickable. The action holds only a view type of 1.
            click.put("viewType", 1);
            card.actions.put("SingleClick", click);
        }
        card.blocks = new ArrayList<>();
        BlockEntity block = new BlockEntity();
        block.viewType = "5";
        card.blocks.add(block);
        return card;
    }

    /**
     * A card of a flex view type becomes a FlexCardHolder: laid out in the card's direction,
     * clickable by its SingleClick action, its blocks handed to the nested list. A holder bound
     * again to a column card without actions turns vertical and unclickable.
     */
    @Test
    public void flexCardFollowsItsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardRegistry.init(activity, null);
        CardEntity row = card("row", true);
        List<FeedsInfo> feeds = new ArrayList<>();
        feeds.add(row);
        feeds.add(card("column", false));
        FeedListAdapter adapter = new FeedListAdapter(activity, feeds);
        RecyclerView list = new RecyclerView(activity);

        // The holder is created for position 0's view type and then bound twice, once per card, as
        // RecyclerView does when it reuses a holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        FlexCardHolder flex = (FlexCardHolder) holder;
        assertSame(row, flex.getCardEntity());
        // A "row" direction is expected to give the nested list a horizontal layout manager.
        assertEquals(RecyclerView.HORIZONTAL, flex.layoutManager.getOrientation());
        assertTrue(flex.getItemView().isClickable());
        // The card's single block reaches the nested list's adapter as one item.
        assertEquals(1, flex.getRecyclerView().getAdapter().getItemCount());

        // Binding the same holder to the "column" card must undo the previous bind's orientation
        // and click state, not add to them.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(RecyclerView.VERTICAL, flex.layoutManager.getOrientation());
        assertFalse(flex.getItemView().isClickable());
    }

    /**
     * A nested block holder whose flexBox names no direction it knows lays its blocks out as a
     * row, so they show.
     */
    @Test
    public void blockWithUnknownDirectionShowsItsBlocks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardRegistry.init(activity, null);
        // The block holder takes the flex card's nested RecyclerView as its parent list and is
        // linked back to that card.
        FlexCardHolder card = new FlexCardHolder(activity);
        BlockHolder holder = new BlockHolder(activity, card.getRecyclerView());
        holder.setParentHolder(card);
        CardEntity feeds = new CardEntity();
        // The feeds data carries one sub-block, an empty object.
        feeds.data = JSONObject.parseObject("{\"subBlocks\":[{}]}");
        holder.setFeedsInfo(feeds);
        BlockEntity block = card("row", false).blocks.get(0);
        // The block gets its own flexBox and a child list of one block, taken from a freshly built
        // card.
        block.flexBox = JSONObject.parseObject("{\"flexDirection\":\"row\"}");
        block.blocks = card("row", false).blocks;

        holder.bindBlockData(block);
        // Measuring at an exact width of 1080 with unbounded height, then laying out, is what
        // makes the RecyclerView create its child views. Without it the child count stays zero.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
        assertEquals(1, holder.getRecyclerView().getChildCount());
    }
}
