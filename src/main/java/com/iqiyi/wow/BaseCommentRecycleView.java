/*
 * Sends show pingbacks for comment rows once scrolling stops, reading the rows and ids from the
 * presenter. The scroll listener added in the constructor calls sendShowPingbacks each time the
 * list goes idle, and each CommentItem's reported flag keeps a row from being sent twice.
 * Attaching the view registers it on the event bus. Detaching calls release, which unregisters it
 * and drops the presenter.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.HashMap;
import java.util.Map;

import venus.comment.CommentsEntity;
import venus.comment.ReplyListEntity;

public class BaseCommentRecycleView extends RecyclerView {
    protected CommentPresenter presenter;
    protected CommentListAdapter adapter;

    public BaseCommentRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addScrollListener();
    }

    void addScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state starts a pass, so a fling reports the rows where it stops,
                // not every row it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendShowPingbacks();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Walks the visible layout positions, tests the partly shown first and last rows, maps each
     * row to a block name and sends a ShowPbParam. Any exception is caught and printed, so a
     * failed pass only loses pingbacks. One example is a layout manager that is not a
     * LinearLayoutManager.
     */
    protected void sendShowPingbacks() {
        try {
            if (presenter == null || presenter.params == null) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition < 0) return;
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition < 0) return;
            // If either end of the visible range lies past the item list, the whole pass is
            // dropped rather than clipped. With 10 items and rows 3 to 12 visible, nothing is
            // sent.
            if (firstVisiblePosition > presenter.items.size() - 1) {
                return;
            }
            if (lastVisibleItemPosition > presenter.items.size() - 1) {
                return;
            }

            for (int position = firstVisiblePosition; position <= lastVisibleItemPosition; position++) {
                if (((CommentItem) presenter.items.get(position)).reported) continue;
                // The first row counts only when ViewVisibility.isCoveredBy with 33 returns true.
                // Without a view holder the test is skipped and the row counts.
                if (position == firstVisiblePosition) {
                    RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
                    if (viewHolder == null || viewHolder.itemView == null) {
                    } else {
                        if (!ViewVisibility.isCoveredBy(viewHolder.itemView, this, 33)) {
                            continue;
                        }
                    }
                }

                // The last row uses 67 instead, so a single visible row must pass both tests.
                if (position == lastVisibleItemPosition) {
                    RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(position);
                    if (viewHolder == null || viewHolder.itemView == null) {
                    } else {
                        if (!ViewVisibility.isCoveredBy(viewHolder.itemView, this, 67)) {
                            continue;
                        }
                    }
                }

                CommentItem item = (CommentItem) presenter.items.get(position);
                if (item.reported) continue;
                Map<String, String> otherInfos = new HashMap<>();
                otherInfos.put("contid", "" + presenter.params.getContentId());
                otherInfos.put("qitan_id", "" + presenter.params.getQitanId());
                String block;
                // Replies and unmatched rows end the iteration below and stay unreported. Rows of
                // view type 316 map to the two "more" blocks.
                if (item.data instanceof CommentsEntity && item.selected) { //热评评论
                    block = "hot_comment";
                } else if (item.data instanceof CommentsEntity && (!item.selected)) {//普通评论
                    block = "comment";
                } else if (item.data instanceof ReplyListEntity && item.selected) { // 热评回复
                    continue;
                } else if (item.data instanceof ReplyListEntity && (!item.selected)) {// 普通回复
                    continue;
                } else if (item.viewType == 316 && item.selected) {
                    block = "hot_comment_more";
                } else if (item.viewType == 316 && (!item.selected)) {
                    block = "comment_more";
                } else {
                    continue;
                }
                ((CommentItem) presenter.items.get(position)).reported = true;
                new ShowPbParam(this).setContid("" + presenter.params.getContentId()).seQitan_id("" + presenter.params.getQitanId()).setBlock(block).send();
                if ((item.data instanceof CommentsEntity && ((CommentsEntity) item.data).hasImage()) || (item.data instanceof ReplyListEntity && ((ReplyListEntity) item.data).hasImage())) {
                    new ShowPbParam(this).setContid("" + presenter.params.getContentId()).seQitan_id("" + presenter.params.getQitanId()).setBlock("comment_pic").send();
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches and drops the presenter. After this, sendShowPingbacks returns at once until a new
     * presenter is set.
     */
    public void release() {
        if (presenter != null) {
            presenter.setView(null);
            presenter.refresh();
            presenter = null;
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This pairs with the unregister in release, which onDetachedFromWindow calls, so each
        // attach registers once again.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
