/*
 * Turns a base URL into a Uri with query parameters. The caller's query string comes first,
 * followed by the non-null values of an object's public fields. forEachField walks those fields by
 * reflection, skips any marked QueryIgnore, and hands each name and value to a FieldVisitor;
 * buildUri's visitor appends them as encoded pairs.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UriBuilder {
    /**
     * The query string wins over object fields. Example: url "a", query "x=1", public fields x=2
     * and y=3 give "a?x=1&y=3&". Null field values are skipped. Values are URI-encoded before
     * insertion. With an empty query the result starts "a?&". Returns null if the final parse
     * throws.
     */
    public static Uri buildUri(String url, Object o, final String query) {
        final StringBuilder builder = new StringBuilder(url);
        builder.append("?");

        if (!TextUtils.isEmpty(query)) {
            builder.append(query);
        }

        // Parsed before the "&" and the field pairs are added, so the lookup below sees only the
        // caller's query. That is why fields whose names it already contains are skipped.
        final Uri uri = Uri.parse(builder.toString());
        builder.append("&");
        forEachField(o, new UriBuilder.FieldVisitor() {
            public void onField(String name, Object value) {
                if (value != null) {
                    if (uri == null || TextUtils.isEmpty(uri.getQueryParameter(name))) {
                        builder.append(String.format("%s=%s&", name, Uri.encode(String.valueOf(value))));
                    }
                }
            }
        });

        try {
            return Uri.parse(builder.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With no object there are no field pairs, so the result is the url, "?", the query and a
     * trailing "&".
     */
    public static Uri buildUri(String url,  final String query) {
        return buildUri(url, null, query);
    }

    public static Map<String, String> forEachField(Object obj, UriBuilder.FieldVisitor visitor) {
        HashMap<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        } else {
            // getFields returns only public fields, inherited ones included, in no guaranteed
            // order, so the order of the field pairs can vary.
            Field[] fields = obj.getClass().getFields();
            int length = fields.length;

            for(int i = 0; i < length; ++i) {
                Field field = fields[i];
                String name = field.getName();

                try {
                    // The accessibility flag is saved and restored around the read of a field that
                    // is not ignored.
                    boolean accessible = field.isAccessible();
                    field.setAccessible(true);
                    UriBuilder.QueryIgnore attr = field.getAnnotation(UriBuilder.QueryIgnore.class);
                    if (attr == null) {
                        Object value = field.get(obj);

                        if (visitor != null) {
                            visitor.onField(name, value);
                        }

                        fields[i].setAccessible(accessible);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            return map;
        }
    }

    /**
     * Receives each public, non-ignored field's name and value, which may be null.
     */
    interface FieldVisitor {
        void onField(String name, Object value);
    }

    /**
     * RUNTIME retention is required so getAnnotation can see the marker while forEachField runs.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface QueryIgnore {
    }

}
