/*
 * Maps numeric view types to route paths for ARouter. The static block scans the String constants
 * of PagePaths once, at class load, and both lookupPath and forString read the resulting map. A
 * string of digits that has no entry comes back as null.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Route(path = "/routeapi/pathreplace")
public class PathReplacer implements PathReplaceService {

    /**
     * Keyed by the trailing number, so "1005" maps to "/app/1005".
     */
    static Map<String, String> pathMap = new HashMap<>();

    static {
        Field[] fields = PagePaths.class.getFields();
        for (Field field : fields) {
            try {
                if (field.getType() == String.class
                        && Modifier.isStatic(field.getModifiers())) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    String path = String.valueOf(field.get(PagePaths.class));
                    // Only "/word/digits" paths qualify: "/app/1005" is indexed under "1005",
                    // while "/app/PRIVACY" is skipped.
                    if (Pattern.compile("^\\/\\w+\\/\\d+$").matcher(path).find()) {
                        pathMap.put(path.substring(path.lastIndexOf("/") + 1), path);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static String lookupPath(String input) {
        try {
            return pathMap.get(input);
        } catch (Exception e) {
            return input;
        }
    }

    @Override
    public void init(Context context) {}

    @Override
    public Uri forUri(Uri uriRawPath) {
        return uriRawPath;
    }

    @Override
    public String forString(String path) {
        // Only all-digit strings are looked up. "1005" becomes "/app/1005", "/app/1005" passes
        // through unchanged, and an unknown number such as "42" yields null.
        if (Pattern.compile("^\\d+$").matcher(path).find()) {
            try {
                return pathMap.get(path);
            } catch (Exception e) {
                return path;
            }
        }
        return path;
    }
}
