/*
 * Turns a pingback parameter object into a string map by reading its public fields through
 * reflection. Sending itself is left to BasePingbackSender, and sendParam only delegates to the
 * superclass.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.pingbackapi.pingback.params.BasePbParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射PingbackSender的封装
 *
 */
public class ReflectPingbackSender extends BasePingbackSender {
    public ReflectPingbackSender(Context context, String sendpath, PingBackSender sender) {
        super(context, sendpath, sender);
    }


    @Override
    public Map<String, String> buildParams(BasePbParam param)
    {
        return reflectFields(param);
    }


    protected Map<String, String> reflectFields(Object param)
    {
        Map<String, String> result = new HashMap<>();
        // getFields returns only public fields, inherited ones included. Non-public fields of the
        // param therefore never reach the map.
        Field[] fields = param.getClass().getFields();
        for (int i = 0, len = fields.length; i < len; ++i) {

            String key = fields[i].getName();
            // Keys are lowercased field names, so a field rPage becomes rpage. A later field with
            // the same lowercased name overwrites an earlier one.
            key = key.toLowerCase();
            try {
                boolean safed = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value = fields[i].get(param);
                // Null values are skipped, so an unset field adds no key rather than a "null"
                // string.
                if (null != value) {
                    // A Map field is flattened, so its entries go straight into the result rather
                    // than under the field's name. If copying fails, the map's toString is stored
                    // under the field's name instead.
                    if (value instanceof Map) {
                        try {
                            //获得值对象，然后强转为Map类型，
                            result.putAll((Map) value);
                        } catch (Exception e) {
                            result.put(key, value.toString());
                        }
                    } else {
                        result.put(key, value.toString());
                    }
                }
                fields[i].setAccessible(safed);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void sendParam(BasePbParam param)
    {
        super.sendParam(param);
    }

}
