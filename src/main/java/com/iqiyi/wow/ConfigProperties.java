/*
 * Keeps one static Properties table shared by all callers: load reads entries from a stream and
 * setValue writes single entries. Both getValue forms read with brace expansion, so a value such
 * as "{host}/api" comes back with {host} replaced by that key's own expanded value.
 */
package com.iqiyi.wow;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessControlException;
import java.util.Properties;

public class ConfigProperties {
   static Properties properties = new Properties();

   public static String getValue(String key) {
      return getValue(key, null);
   }

   public static void setValue(String key, String value) {
      properties.setProperty(key, value);
   }

   /**
    * Returns false if reading throws. The reader, and through it the given stream, is closed in
    * either case, so the caller cannot reuse the stream.
    */
   public static boolean load(InputStream stream) {
      boolean loaded = true;
      InputStreamReader reader = new InputStreamReader(stream);

      try {
         properties.load(reader);
      } catch (Exception e) {
         loaded = false;
      } finally {
         try {
            reader.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      return loaded;
   }

   // Replaces the first {key} with its property value and repeats until nothing changes
   static String expand(String value) {
      if(value == null) {
         return value;
      } else {
         int open = value.indexOf("{", 0);
         if(-1 != open) {
            int close = value.indexOf("}", open);
            // Needs at least one character between the braces, so "{}{a}" or a "{" with no later
            // "}" comes back unchanged.
            if(close > open + 1) {
               String key = value.substring(open + 1, close);
               if(key.length() > 0) {
                  String replacement = getValue(key);
                  if(replacement == null) {
                     // An unknown key is kept literally and expansion goes on after its closing
                     // brace, e.g. "{x}-{a}" with a=1 gives "{x}-1".
                     return value.substring(0, close + 1) + expand(value.substring(close + 1));
                  }

                  String expanded = value.substring(0, open) + replacement + value.substring(close + 1);
                  if(expanded.equals(value)) {
                     return value;
                  }

                  // Expands the result again from its start so that later references, like the
                  // second one in "{a}{a}", are also replaced.
                  return expand(expanded);
               }
            }
         }

         return value;
      }
   }

   /**
    * Falls back to defaultValue when the key is missing or reading is denied; the default is then
    * expanded the same way.
    */
   public static String getValue(String key, String defaultValue) {
      String value;
      try {
         value = properties.getProperty(key, defaultValue);
      } catch (AccessControlException e) {
         value = defaultValue;
      }

      return expand(value);
   }
}
