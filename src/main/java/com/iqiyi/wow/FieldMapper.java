/*
 * Flattens an object's public fields, found by reflection, into a String-to-String map keyed by
 * lowercased field names. toMap makes two passes over the same fields. The first spreads the
 * entries of Map-valued fields into the result, and the second adds every other non-null field, so
 * a plain field overwrites a map entry with the same key. toStringMap makes a single pass with no
 * special handling of maps. The object must be non-null, since both methods start with
 * obj.getClass().
 */
package com.iqiyi.wow;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldMapper {
    public static Map<String, String> toMap(Object obj){
        return toMap(obj,false);
    }

    /**
     * Example: public fields extra = {"a":"1"} and A = 7 give {"a":"7"}, because the Map pass
     * writes "a" first and the second pass puts the lowercased name "a" over it.
     */
    public static Map<String, String> toMap(Object obj,boolean exposeNull){
        Map<String, String> map=new HashMap<String, String>();
        // getFields returns only public fields, including inherited ones, so private or protected
        // state never reaches the map.
        Field[] fields=obj.getClass().getFields();
        for (int i=0;i<fields.length;i++) {
            Field field=fields[i];
            String fieldName=field.getName().toLowerCase();
            try {
                boolean tempAccessibleFlag=fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value=fields[i].get(obj);
                if (exposeNull||value!=null) {
                    if (value!=null && value instanceof Map){
                        try{
                            for (Object raw:((Map<?,?>)value).entrySet()){
                                if (raw!=null && raw instanceof Map.Entry){
                                    Object rawVal=((Map.Entry<?, ?>)raw).getValue();
                                    // Without exposeNull, null entry values are skipped and a key
                                    // already in the result keeps its first value; with
                                    // exposeNull, later entries overwrite earlier ones.
                                    if (exposeNull==false && rawVal==null)
                                        continue;
                                    if (exposeNull==false && map.containsKey(String.valueOf(((Map.Entry<?, ?>)raw).getKey())))
                                        continue;
                                    // Entry values go through String.valueOf, so with
                                    // exposeNull a null value becomes "null".
                                    map.put(String.valueOf(((Map.Entry<?, ?>)raw).getKey()), String.valueOf(rawVal));
                                }
                            }
                        }catch (Exception e) {
                            // If iterating the map throws, the whole field falls back to one entry
                            // under its own lowercased name holding value.toString().
                            map.put(fieldName, value.toString());
                        }
                    }
                }
                // Put the accessibility flag back to what it was before the read.
                fields[i].setAccessible(tempAccessibleFlag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // This pass stores only non-null values, so even with exposeNull a null non-Map field is
        // left out of toMap's result.
        for (int i=0;i<fields.length;i++) {
            Field field=fields[i];
            String fieldName=field.getName().toLowerCase();
            try {
                boolean tempAccessibleFlag=fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value=fields[i].get(obj);
                if (exposeNull||value!=null){
                    if(value!=null && !(value instanceof Map)){
                        map.put(fieldName, value.toString());
                    }
                }
                fields[i].setAccessible(tempAccessibleFlag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

   /**
    * Unlike toMap, every field, Map or not, is stored under its lowercased name via
    * String.valueOf. With exposeNull a null field therefore appears as "null", and a Map field
    * appears as its toString text.
    */
   public static Map<String, String> toStringMap(Object obj,boolean exposeNull){
        Map<String ,String>map=new HashMap<String, String>();
        Field[]fields=obj.getClass().getFields();
        for (int i=0;i<fields.length;i++) {
            Field field=fields[i];
            String fieldName=field.getName().toLowerCase();
            try {
                boolean tempAccessibleFlag=fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value=fields[i].get(obj);
                if (exposeNull||value!=null){
                    map.put(fieldName, String.valueOf(value));
                }
                fields[i].setAccessible(tempAccessibleFlag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
