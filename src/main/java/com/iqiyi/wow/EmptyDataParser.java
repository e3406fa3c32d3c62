package com.iqiyi.wow;

/**
 * Parser for responses whose body is ignored.
 */
public class EmptyDataParser
  implements Parser
{
  @Override
  public Object convert(byte[] data, String charset)
    throws Exception
  {
    return parse(data, charset);
  }
  
  public boolean isEmpty(ParsedData parsedData)
  {
    return parsedData == null;
  }
  
  @Override
  public boolean isValidData(Object value)
  {
    // Valid exactly when the result is null, which parse always returns.
    return isEmpty((ParsedData)value);
  }
  
  public ParsedData parse(byte[] data, String charset)
    throws Exception
  {
    return null;
  }
}
