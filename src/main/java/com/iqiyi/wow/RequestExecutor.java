/*
 * Runs a NetRequest and returns its typed NetResponse; RequestManager holds the executor
 * NetRequest.execute uses.
 */
package com.iqiyi.wow;

public abstract interface RequestExecutor
{
  public abstract <T> NetResponse<T> execute(NetRequest<T> request);
}
