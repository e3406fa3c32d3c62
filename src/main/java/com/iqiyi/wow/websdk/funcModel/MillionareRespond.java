/*
 * Class with no fields or methods, which @Keep keeps through shrinking.
 */
package com.iqiyi.wow.websdk.funcModel;

import android.support.annotation.Keep;

@Keep
public class MillionareRespond {
}
