package com.iqiyi.cpush.fgpush.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UriUtil {
    public static Uri buildUri(String base, Object params, final String ignoreKeys) {
        final StringBuilder builder = new StringBuilder(base);
        builder.append("?");
        if (!TextUtils.isEmpty(ignoreKeys)) {
            builder.append(ignoreKeys);
        }
        // Parsed before any field is appended, so lookups see only the caller's query.
        final Uri parsed = Uri.parse(builder.toString());
        builder.append("&");
        toFieldMap(params, new FieldCallback() {
            @Override
            public void onField(String name, Object value) {
                do {
                    // Fields holding null add no parameter.
                    if (value == null) {
                        break;
                    }
                    // keys already present in the given query keep their value
                    if (parsed == null || TextUtils.isEmpty(parsed.getQueryParameter(name))) {

                        builder.append(String.format("%s=%s&", name, Uri.encode(String.valueOf(value))));
                    }
                } while (false);
            }
        });
        try {
            return Uri.parse(builder.toString());
        } catch (Exception e) {
            return null;
        }
    }

    interface FieldCallback {
        void onField(String name, Object value);
    }

    @Target(value = ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ConvertIgnore {
    }

    /**
     * Calls back once per public field, inherited ones included, skipping fields marked
     * ConvertIgnore. Field order follows getFields and is not fixed. A null object produces no
     * callbacks.
     */
    public static Map<String, String> toFieldMap(Object object, FieldCallback callback) {
        Map<String, String> map = new HashMap<>();
        do {
            if (null == object) {
                break;
            }

            Class cla = object.getClass();
            Field[] publicFields = cla.getFields();

            for (int i = 0, length = publicFields.length; i < length; i++) {
                String fieldName = publicFields[i].getName();
                try {
                    boolean t = publicFields[i].isAccessible();
                    publicFields[i].setAccessible(true);
                    Annotation annotation=publicFields[i].getAnnotation(ConvertIgnore.class);
                    if(annotation !=null){
                        continue;
                    }
                    Object val = publicFields[i].get(object);
                   if(callback != null){
                       callback.onField(fieldName, val);
                   }
                   publicFields[i].setAccessible(t);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } while (false);
        return map;
    }

}
