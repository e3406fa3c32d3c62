/*
 * Feeds a RecyclerView from a list of CommentItem, each carrying its own view type; createHolder
 * maps types in the 300s to layouts and holder classes, and inGallery picks the gallery variant of
 * most layouts. Rows are built through onCreateViewHolder and createHolder, then filled through
 * onBindViewHolder, bindItem and holder.bind. Paging runs through the footer row: binding a
 * LoadMoreHolder calls loadMore, which sets loadingMore and notifies the LoadMoreListener. No
 * further notification happens until the owner calls resetLoadingMore. Subclasses override
 * createHolder for extra types and fall back to this one.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;

import java.util.ArrayList;
import java.util.List;

public  class CommentListAdapter extends RecyclerView.Adapter {
    public  int page = 1;
    /**
     * OR-ed into each item's liked flag as it is bound, so while it is true every bound item
     * becomes liked, and setting it back to false does not unmark items already changed.
     */
    public  boolean highlighted = false;
    public int commentPosition;
    /**
     *  数据列表
     */
    public List<CommentItem> items = new ArrayList<>();

    /**
     *  context
     */
    protected Context context;
    /**
     *  LayoutInflater
     */
    public LayoutInflater inflater;
    /**
     *  监听器
     */
    public static interface LoadMoreListener {
        void onLoadMore();
    }

    // Member
    public boolean inGallery = false;
    /**
     * Only consulted for view type 302, where it takes priority over inGallery when choosing the
     * empty-state layout.
     */
    public boolean showEmpty;
    LoadMoreListener listener;
    View footerView;

    boolean closed = false;
    boolean loadingMore = false;

    /**
     * Handed to every holder that createHolder builds.
     */
    CommentActionListener aboutListener;

    public CommentListAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    protected CommentBaseHolder createHolderFromView(View v)
    {
        return new LoadMoreHolder(v);
    }
    CommentBaseHolder createFooterHolder(ViewGroup parent)
    {
        // Without a preset footerView, a fresh footer layout is inflated on each call; otherwise
        // the same footerView instance is wrapped every time.
        if(footerView == null)
        {
            View v;
            if(inGallery)
                v = inflater.inflate(
                        R.layout.cell_news_article_load_more_footer_from_gallery, parent, false
                );
            else
                v = inflater.inflate(
                        R.layout.cell_news_article_load_more_footer, parent, false
                );
            return createHolderFromView(v);
        }
        return createHolderFromView(footerView);
    }

    String hotLabel = "热门评论";
    String allLabel = "全部评论";
    // using 3xx view type
    public CommentBaseHolder createHolder(ViewGroup parent, int viewType)
    {
        CommentBaseHolder holder = null;
        View v;
        // Types not listed here leave holder null, and null is returned. One example is 317, which
        // getItemViewType returns for out-of-range positions.
        switch (viewType){
            case 305:
                if(inGallery)
                    v = inflater.inflate(R.layout.comment_item_3_from_gallery, parent, false);
                else
                    v = inflater.inflate(R.layout.comment_item_3, parent, false);

                holder = new CommentMoreHolder(v);
                break;
            case 306:
                if(inGallery)
                    v = inflater.inflate(R.layout.comment_item_4_from_gallery, parent, false);
                else
                    v = inflater.inflate(R.layout.comment_item_4, parent, false);


                holder = new CommentBaseHolder(v);
                break;

            case 309:
                if(inGallery)
                    v = inflater.inflate(R.layout.comment_load_over_item_black,parent,false);
                else
                    v = inflater.inflate(R.layout.comment_load_over_item,parent,false);
                holder = (new CommentBaseHolder(v));
                break;
            // The footer holder requests the next page whenever it is bound; see LoadMoreHolder.
            case 310:
                holder = createFooterHolder(parent);
                break;
            case 311:
                v = inflater.inflate(R.layout.comment_hot_blank, parent, false);
                holder = new SimpleCommentHolder(v);
                break;
            case 302:
                if(showEmpty)
                    v = inflater.inflate(R.layout.cell_news_gallery_comment_empty, parent, false);
                else if(inGallery)
                    v = inflater.inflate(R.layout.cell_news_article_comment_empty_from_gallery, parent, false);
                else
                    v = inflater.inflate(R.layout.cell_news_article_comment_empty, parent, false);

                holder = new NoCommentHolder(v);
                break;
            case 301:
                if(inGallery)
                    v = inflater.inflate(R.layout.header_news_article_from_gallery,parent,false);
                else
                    v = inflater.inflate(R.layout.header_news_article,parent,false);
                holder = new HeaderTitleHolder(v);
                break;
            case 300:
                if(inGallery)
                    v = inflater.inflate(R.layout.comment_like_label_layout_from_gallery,parent,false);
                else
                    v = inflater.inflate(R.layout.comment_like_label_layout,parent,false);
                holder = new LikeCountHolder(v);
                break;


        }

        // The listener is attached before the holder is returned, so it is in place before the
        // first bind.
        if(holder!=null)
            holder.setCommentAboutListener(aboutListener);
        return holder;
    }
    // notifies the load-more listener once until resetLoadingMore is called
    void loadMore()
    {
        if(!loadingMore)
        {
            loadingMore = true;
            if(listener!=null)
            {
                listener.onLoadMore();
            }
        }
    }



    class LoadMoreHolder extends CommentBaseHolder
    {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CommentItem item) {
            super.bind(item);
            // Runs after the normal bind, so it is the appearance of the footer row that triggers
            // paging. The loadingMore gate keeps repeated binds of the footer from requesting the
            // same page twice.
            loadMore();

        }
    }

    public void bindItem(CommentBaseHolder holder, int position)
    {
        // A null or empty list binds nothing and leaves the holder's previous content in place.
        if(items!=null && items.size() > 0) {
            // Before each bind, the adapter-wide highlighted value marks the item liked; the
            // item's own liked flag is kept.
            items.get(position).liked |= highlighted;
            holder.bind(items.get(position));
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener)
    {
        this.listener = listener;
    }

    public void setCommentAboutListener(CommentActionListener listener)
    {
        aboutListener = listener;
    }

    /**
     * Replaces the list reference only; no notify method is called here.
     */
    public void setItems(List<CommentItem> items){
        this.items = items;
    }

    /**
     * Reopens the loadMore gate; until this is called, binding the footer never notifies the
     * listener again.
     */
    public void resetLoadingMore()
    {
        loadingMore = false;
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position outside it reports 317, which CommentWowAdapter turns into the
        // empty-state holder.
        if(items==null || position < 0 || position >= items.size()){
            return 317;
        }

        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentBaseHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
