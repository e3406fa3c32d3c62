/*
 * Plain holder for two public, mutable strings; both start null.
 */
package com.iqiyi.wow;

public class StringPair {
    public String first;
    public String second;
}
