package com.iqiyi.wow;

import java.util.List;

/**
 * The items of a paged view, one per page, in page order.
 */
public interface PageList<M> extends List<M> {
}
