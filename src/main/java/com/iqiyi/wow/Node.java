/*
 * Contract for a named element that is linked with lists of input and output nodes.
 */
package com.iqiyi.wow;

import java.util.List;

public interface Node {
    String getName();
    void link(List<Node> input,List<Node> output);
}
