/*
 * Lets any object hand back a View through a single method.
 */
package com.iqiyi.wow;

import android.view.View;

/***
 * 提供view对象
 */
public interface ViewProvider {
    public View getView();
}
