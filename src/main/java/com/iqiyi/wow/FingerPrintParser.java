/*
 * Turns response bytes into a ParseResult: ResponseDecoder decodes JSON, and parseResponse builds
 * a SuccessResult or an ErrorResult. Null comes back only when the decoded JSON is null.
 * isValidData accepts any non-null result, so error results count as valid data.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import org.json.JSONObject;

public class FingerPrintParser
  implements Parser
{
  private ParseResult parseResponse(JSONObject json)
  {
    AppLogger.debug("FingerPrint", "parseData data : ", json);
    if (json == null) {
      return null;
    }
    // Success needs code "0" plus a non-null result object whose dfp, expireAt and ttl are all
    // non-empty; optString also turns a numeric 0 code into "0". For example, a result with
    // expireAt "" falls through to the error branches.
    if ((json.has("code")) && ("0".equals(json.optString("code"))) && (json.has("result")) && (json.optJSONObject("result") != null))
    {
      JSONObject result = json.optJSONObject("result");
      String dfp = result.optString("dfp");
      String expireAt = result.optString("expireAt");
      String ttl = result.optString("ttl");
      if ((!TextUtils.isEmpty(dfp)) && (!TextUtils.isEmpty(expireAt)) && (!TextUtils.isEmpty(ttl))) {
        return new SuccessResult(dfp, expireAt, ttl);
      }
    }
    // The server message is used when the key is present; otherwise the fixed text.
    if (json.has("message")) {
      return new ErrorResult(json.optString("message"));
    }
    return new ErrorResult("Unknown error");
  }
  
  @Override
  public Object convert(byte[] data, String charset)
    throws Exception
  {
    return parse(data, charset);
  }
  
  public boolean isValid(ParseResult result)
  {
    return result != null;
  }
  
  @Override
  public boolean isValidData(Object value)
  {
    return isValid((ParseResult)value);
  }
  
  public ParseResult parse(byte[] data, String charset)
    throws Exception
  {
    return parseResponse(ResponseDecoder.decodeJson(data, charset));
  }
}
