/*
 * Holds request body content with its content type, charset and body kind; the three-argument
 * constructor uses "UTF-8" as the charset.
 */
package com.iqiyi.wow;

public class NetRequestBody<T>
{
  String charset;
  String contentType;
  T content;
  BodyType bodyType;
  
  public NetRequestBody(T content, String contentType, String charset, BodyType bodyType)
  {
    this.content = content;
    this.contentType = contentType;
    this.charset = charset;
    this.bodyType = bodyType;
  }
  
  public NetRequestBody(T content, String contentType, BodyType bodyType)
  {
    this(content, contentType, "UTF-8", bodyType);
  }
  
  public static enum BodyType
  {
    STRING_BODY, JSON_BODY, BYTE_ARRAY_BODY, FORM_BODY, POST_FILE_BODY;
  }
}
