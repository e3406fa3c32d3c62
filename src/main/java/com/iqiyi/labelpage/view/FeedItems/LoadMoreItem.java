package com.iqiyi.labelpage.view.FeedItems;

import venus.xproject.Feed;

/**
 * The item that ends a label page's feed once it has no more pages: shown as its "no more" footer.
 */
public class LoadMoreItem extends Feed {
}
