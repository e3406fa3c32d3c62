/*
 * Two-outcome callback: onSuccess receives a typed result, onFailure carries no detail.
 */
package com.iqiyi.wow;

public abstract interface Callback2<T>
{
  public abstract void onFailure();
  
  public abstract void onSuccess(T result);
}
