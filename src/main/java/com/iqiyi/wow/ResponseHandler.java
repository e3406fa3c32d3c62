/*
 * Memberless generic type; NetRequest keeps one in its parser field.
 */
package com.iqiyi.wow;

public abstract interface ResponseHandler<T>
{
}
