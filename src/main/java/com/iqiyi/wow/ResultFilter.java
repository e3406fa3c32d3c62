/*
 * Single test deciding whether a given result object is accepted.
 */
package com.iqiyi.wow;

public interface ResultFilter {

    boolean accepts(Object result);
}
