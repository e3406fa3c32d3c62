/*
 * Success is defined only as the error field being null.
 */
package com.iqiyi.wow;

public class NetResponse<T>
{
  Exception error;
  
  public Exception getError()
  {
    return this.error;
  }
  
  public boolean isSuccess()
  {
    return this.error == null;
  }
}
