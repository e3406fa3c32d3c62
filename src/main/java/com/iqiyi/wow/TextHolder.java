/*
 * Mutable holder with one public String field, null until assigned.
 */
package com.iqiyi.wow;

public class TextHolder {
    public String text;
}
