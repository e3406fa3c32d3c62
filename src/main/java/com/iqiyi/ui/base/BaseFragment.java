package com.iqiyi.ui.base;

/**
 * The app's base page fragment (see com.iqiyi.ui.fragment.BaseFragment).
 */
public class BaseFragment extends com.iqiyi.ui.fragment.BaseFragment {
}
