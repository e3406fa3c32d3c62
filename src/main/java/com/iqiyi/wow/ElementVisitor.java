/*
 * Callback handed a ListIterator of Node, allowing in-place list edits.
 */
package com.iqiyi.wow;

import java.util.ListIterator;

public interface ElementVisitor {
    void visit(ListIterator<Node> iterator);
}
