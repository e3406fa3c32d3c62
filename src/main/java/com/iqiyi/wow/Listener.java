/*
 * Memberless generic type; NetRequest only stores one in its listener field.
 */
package com.iqiyi.wow;

public abstract interface Listener<T>
{
}
