package org.velreren.basecard.v3.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.card.WindowClassLoader;
import org.velreren.android.video.handler.CardItemClickHandler;
import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.common.widget.row.LinearLayoutRow;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecard.v3.style.text.RichText;
import org.velreren.basecard.v3.utils.CardViewHelper;
import org.velreren.basecard.v3.widget.MetaView;
import org.velreren.basecore.card.model.item.CardItem;

/**
 * A page of cards: the page at its URL, fetched from the card server and shown as a list with a
 * row for each block: a meta view for each meta, in the colour of its style, and a button view
 * for each button, from the activity's card view pools. The next part of the page is fetched when
 * the list is scrolled to its end.
 */
public class BaseCardPageFragment extends Fragment implements IPage {

    public static final String KEY_URL = "page_url";
    /** The module that the page requests count under. */
    static final int REQ_PAGE = 16;

    protected RecyclerView recyclerView;
    final BlockAdapter adapter = new BlockAdapter();
    String nextUrl;
    protected boolean loading;

    BasePage page;

    /** What the page is (its kind and title), when the one who made it said. */
    public BasePage getPage() {
        return page;
    }

    public BaseCardPageFragment setPage(BasePage page) {
        this.page = page;
        return this;
    }

    /** A page showing the cards at url. */
    public static BaseCardPageFragment newInstance(String url) {
        BaseCardPageFragment page = new BaseCardPageFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter.getItemCount() == 0) {
            load(getArguments() == null ? null : getArguments().getString(KEY_URL));
        }
    }

    /** Fetches the next part of the page, if it has one and none is on its way. */
    protected void loadMore() {
        if (nextUrl != null) {
            load(nextUrl);
        }
    }

    protected void load(String url) {
        if (TextUtils.isEmpty(url) || loading) {
            return;
        }
        loading = true;
        CardHttpClient.getInstance().sendRequest(url, REQ_PAGE, Page.class, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception e, Page page) {
                loading = false;
                if (page == null || !isAdded()) {
                    return;
                }
                nextUrl = page.pageBase != null && page.pageBase.getHasNext() ? page.pageBase.next_url : null;
                adapter.add(page);
            }
        }, 0);
    }

    /** The page takes no keys: a key goes on to its activity. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The blocks of the page's cards, in order, each with the theme of its page. */
    static class BlockAdapter extends RecyclerView.Adapter<RowHolder> {

        final List<Block> blocks = new ArrayList<>();

        void add(Page page) {
            int start = blocks.size();
            if (page.getCards() != null) {
                for (Card card : page.getCards()) {
                    if (card != null && card.blockList != null) {
                        blocks.addAll(card.blockList);
                    }
                }
            }
            notifyItemRangeInserted(start, blocks.size() - start);
        }

        @Override
        public int getItemCount() {
            return blocks.size();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayoutRow view = CardViewHelper.getLinearLayoutRow(context);
            view.setOrientation(LinearLayout.VERTICAL);
            int padding = CustomProgressView.dip2px(12);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.bind(blocks.get(position));
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {

        final LinearLayoutRow row;

        RowHolder(LinearLayoutRow itemView) {
            super(itemView);
            row = itemView;
        }

        /**
         * A meta view for each meta with a text, in its style's colour; a button view for each
         * button. A tap hands the block's click event to the card click handler, which opens its page.
         */
        void bind(final Block block) {
            row.removeAllViews();
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardItem item = new CardItem();
                    item.event = block.getClickEvent();
                    CardItemClickHandler handler = new CardItemClickHandler(v.getContext());
                    handler.setListener(new WindowClassLoader(v.getContext()));
                    handler.handleClick(v, null, new org.velreren.basecore.card.view.CardItemView(item), -1000000, null);
                }
            });
            StyleSetProvider theme = block.card == null || block.card.page == null ? null : block.card.page.getTheme();
            if (block.metaItemList != null) {
                for (Meta meta : block.metaItemList) {
                    if (meta == null || TextUtils.isEmpty(meta.text)) {
                        continue;
                    }
                    MetaView view = CardViewHelper.getMetaView(row.getContext());
                    view.setData(meta);
                    Integer color = colorOf(meta.getStyleSet(theme));
                    add(view, meta.text, color == null ? Color.BLACK : color);
                }
            }
            if (block.buttonItemList != null) {
                for (Button button : block.buttonItemList) {
                    if (button != null && !TextUtils.isEmpty(button.text)) {
                        add(CardViewHelper.getButtonView(row.getContext()), button.text, Color.BLUE);
                    }
                }
            }
        }

        void add(MetaView view, String text, int color) {
            view.getTextView();
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    row.getResources().getDisplayMetrics()));
            row.addView(view);
        }

        static Integer colorOf(StyleSet set) {
            return set == null ? null : RichText.parseColor(set.getAttribute("color"));
        }
    }
}
