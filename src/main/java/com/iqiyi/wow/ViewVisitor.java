package com.iqiyi.wow;

/**
 * Called once for each view of a tree walked by ViewTrackUtils.forEachView.
 */
public interface ViewVisitor<T> {
    void visit(T view);
}
