/*
 * Lazily created singleton holding the config, the request executor and an initialized flag.
 * NetRequest.execute reads isInitialized before it uses the executor field.
 */
package com.iqiyi.wow;

public class RequestManager
{
  private static RequestManager instance = null;
  private Config config = null;
  RequestExecutor executor = null;
  private boolean initialized = false;
  
  public static RequestManager getInstance()
  {
    // Creation runs under the class lock with a second null check, so concurrent first calls build
    // only one instance.
    if (instance == null) {
      synchronized (RequestManager.class) {
        if (instance == null) {
          instance = new RequestManager();
        }
      }
    }
    return instance;
  }
  
  public boolean isInitialized()
  {
    return this.initialized;
  }
}
