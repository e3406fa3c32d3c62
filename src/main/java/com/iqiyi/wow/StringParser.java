/*
 * Converts response bytes to a String with ConvertTool in the given charset; every value, null
 * included, counts as valid.
 */
package com.iqiyi.wow;

import org.velreren.net.toolbox.ConvertTool;

public class StringParser
  implements Parser
{
  @Override
  public Object convert(byte[] data, String charset)
    throws Exception
  {
    return parse(data, charset);
  }
  
  @Override
  public boolean isValidData(Object value)
  {
    // A non-String value fails here with ClassCastException before isValid runs.
    return isValid((String)value);
  }
  
  public boolean isValid(String value)
  {
    return true;
  }
  
  public String parse(byte[] data, String charset)
    throws Exception
  {
    return ConvertTool.convertToString(data, charset);
  }
}
