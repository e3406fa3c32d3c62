package com.iqiyi.wow;

/**
 * A page that takes a texted code: a pasted code fills its field.
 */
public interface SmsController extends Controller {
    void fillSmsCode(String code);
}
