/*
 * Describes a network request. Builder collects the settings, and the NetRequest constructor
 * copies them field by field. execute hands the request to RequestManager's executor and returns
 * null while the manager is not initialized. Builder defaults to GET with an empty header map, and
 * build() refuses to run without a genericType.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NetRequest<T>
{
  /**
   * Package-private, non-final fields, so code in the same package can read or change them after
   * construction.
   */
  boolean cacheEnabled = false;
  boolean cancelled = false;
  int connectTimeout = 0;
  NetRequestBody body = null;
  Map<String, Object> extras = null;
  ResponseHandler<T> parser = null;
  Class<T> genericType = null;
  Map<String, String> headers = null;
  Listener listener = null;
  RequestMethod method = null;
  Map<String, String> params = null;
  int readTimeout = 0;
  boolean retryOnFailure = false;
  int retryCount = 0;
  Object tag = null;
  String url = null;
  int writeTimeout = 0;
  
  /**
   * Map fields are copied by reference: adding another param through the same builder after
   * build() also changes this request's params, as long as the params map already existed. tag and
   * cancelled have no builder counterpart and keep their defaults.
   */
  public NetRequest(Builder<T> builder)
  {
    this.url = builder.url;
    this.headers = builder.headers;
    this.method = builder.method;
    this.params = builder.params;
    this.body = builder.body;
    this.connectTimeout = builder.connectTimeout;
    this.readTimeout = builder.readTimeout;
    this.writeTimeout = builder.writeTimeout;
    this.retryCount = builder.retryCount;
    this.cacheEnabled = builder.cacheEnabled;
    this.retryOnFailure = builder.retryOnFailure;
    this.genericType = builder.genericType;
    this.parser = builder.parser;
    this.extras = builder.extras;
    this.listener = builder.listener;
  }
  
  /**
   * Returns null when the manager is not initialized, so callers must check for null before using
   * the response.
   */
  public NetResponse<T> execute()
  {
    if (RequestManager.getInstance().isInitialized()) {
      return RequestManager.getInstance().executor.execute(this);
    }
    return null;
  }
  
  public enum RequestMethod
  {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
  }
  
  public static class Builder<T>
  {
    boolean cacheEnabled = false;
    int connectTimeout = 0;
    NetRequestBody body = null;
    Map<String, Object> extras = null;
    ResponseHandler<T> parser = null;
    Class<T> genericType = null;
    Map<String, String> headers = null;
    Listener listener = null;
    RequestMethod method = null;
    Map<String, String> params = null;
    int readTimeout = 0;
    boolean retryOnFailure = false;
    int retryCount = 0;
    String url = null;
    int writeTimeout = 0;
    
    public Builder()
    {
      // Method defaults to GET, and headers start as an empty map rather than null.
      this.method = RequestMethod.GET;
      this.headers = new HashMap<>(3);
    }
    
    /**
     * Empty or null keys are ignored, and null or empty values are stored as "". The map is
     * created on the first accepted param, so it stays null when none is added; a repeated key
     * replaces the earlier value.
     */
    public Builder<T> addParam(String key, String value)
    {
      if (!TextUtils.isEmpty(key))
      {
        if (TextUtils.isEmpty(value)) {
          value = "";
        }
        if (this.params == null) {
          this.params = new HashMap<>();
        }
        this.params.put(key, value);
      }
      return this;
    }
    
    public NetRequest<T> build()
    {
      // Only genericType is checked; url may still be null when the request is built.
      if (this.genericType == null) {
        throw new IllegalArgumentException("genericType can't be null");
      }
      return new NetRequest<>(this);
    }
    
    public Builder<T> setBody(NetRequestBody body)
    {
      this.body = body;
      return this;
    }
    
    public Builder<T> setCacheEnabled(boolean cacheEnabled)
    {
      this.cacheEnabled = cacheEnabled;
      return this;
    }
    
    public Builder<T> setGenericType(Class<T> genericType)
    {
      this.genericType = genericType;
      return this;
    }
    
    public Builder<T> setMethod(RequestMethod method)
    {
      this.method = method;
      return this;
    }
    
    public Builder<T> setRetryOnFailure(boolean retryOnFailure)
    {
      this.retryOnFailure = retryOnFailure;
      return this;
    }
    
    public Builder<T> setUrl(String url)
    {
      this.url = url;
      return this;
    }
  }
}
