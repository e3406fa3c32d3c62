package org.teldetix.android.widgets.nested.graph;

import java.util.ArrayList;

/**
 * The children of a layout and which depends on which. An edge runs from a dependency to its
 * dependent.
 */
public interface ChildGraph<T> {
    void clear();

    void addNode(T node);

    boolean contains(T node);

    void addEdge(T from, T to);

    /** The nodes that depend on node; null when there are none. */
    ArrayList<T> getOutgoingEdges(T node);

    /** The nodes that node depends on; null when there are none. */
    ArrayList<T> getIncomingEdges(T node);
}
