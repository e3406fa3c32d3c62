/*
 * Declares an empty type that @Keep protects from removal or renaming by the shrinker.
 */
package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;

@Keep
public class MillionareRespond {
}
