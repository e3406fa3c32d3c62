/*
 * Holds a dependency graph as a map from each node to the list of nodes it depends on, with null
 * when that list is empty. addEdge appends to the dependent's list and getIncomingEdges reads that
 * list directly, while getOutgoingEdges has to scan every list.
 */
package org.teldetix.android.widgets.nested.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A ChildGraph kept as each node's list of the nodes it depends on.
 */
public class ChildGraphImpl<T> implements ChildGraph<T> {
    final Map<T, ArrayList<T>> incoming = new HashMap<>();

    @Override
    public void clear() {
        incoming.clear();
    }

    @Override
    public void addNode(T node) {
        if (!incoming.containsKey(node)) {
            // Adding a node again keeps its existing edges.
            incoming.put(node, null);
        }
    }

    @Override
    public boolean contains(T node) {
        return incoming.containsKey(node);
    }

    @Override
    public void addEdge(T from, T to) {
        if (!incoming.containsKey(from) || !incoming.containsKey(to)) {
            throw new IllegalArgumentException("Both nodes must be in the graph before an edge joins them");
        }
        ArrayList<T> edges = incoming.get(to);
        if (edges == null) {
            edges = new ArrayList<>();
            incoming.put(to, edges);
        }
        // A repeated edge is ignored, so each dependency appears once.
        if (!edges.contains(from)) {
            edges.add(from);
        }
    }

    @Override
    public ArrayList<T> getOutgoingEdges(T node) {
        ArrayList<T> result = null;
        // With a→c and b→c, getOutgoingEdges(a) gives [c]; the order follows HashMap iteration,
        // and the cost grows with the total number of edges.
        for (Map.Entry<T, ArrayList<T>> entry : incoming.entrySet()) {
            if (entry.getValue() != null && entry.getValue().contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(entry.getKey());
            }
        }
        return result;
    }

    @Override
    public ArrayList<T> getIncomingEdges(T node) {
        // Returns the stored list itself, not a copy; it is also null for a node that is not in
        // the graph.
        return incoming.get(node);
    }
}
