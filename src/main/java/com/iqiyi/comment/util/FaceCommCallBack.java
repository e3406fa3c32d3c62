package com.iqiyi.comment.util;

/**
 * Hands the values of one action back to the view or page that set it (e.g. the title bar's action).
 */
public interface FaceCommCallBack<T> {
    void callBack(T... values);
}
