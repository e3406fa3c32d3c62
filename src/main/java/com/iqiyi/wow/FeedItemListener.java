/*
 * Callbacks for a feed row being clicked or shown, each receiving its holder.
 */
package com.iqiyi.wow;

public interface FeedItemListener {
    void onItemClick(FeedItemViewHolder holder);

    void onItemShown(FeedItemViewHolder holder);
}
