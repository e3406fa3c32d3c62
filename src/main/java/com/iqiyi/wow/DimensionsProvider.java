/*
 * Supplies dimensions as an int array whose layout implementers define.
 */
package com.iqiyi.wow;

public interface DimensionsProvider {
    int[] getDimensions();
}
