package com.iqiyi.wow;

import android.graphics.Typeface;

/**
 * Both lookups return null for any font name or path.
 */
public class TypefaceProvider {
    public String resolveName(String fontName) {
        return null;
    }

    public Typeface loadTypeface(String resolvedFontPath) {
        return null;
    }
}
