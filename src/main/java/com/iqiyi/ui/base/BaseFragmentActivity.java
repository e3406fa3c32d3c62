package com.iqiyi.ui.base;

/**
 * The base of the screens that host one page fragment (see com.iqiyi.ui.activity.BaseFragmentActivity).
 */
public class BaseFragmentActivity extends com.iqiyi.ui.activity.BaseFragmentActivity {
}
