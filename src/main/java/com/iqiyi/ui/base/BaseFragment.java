package com.iqiyi.ui.base;

import android.view.View;

import java.util.Map;

/**
 * The app's base page fragment (see com.iqiyi.ui.fragment.BaseFragment), whose pages name their
 * extra pingback values getPingbackParams.
 */
public class BaseFragment extends com.iqiyi.ui.fragment.BaseFragment {

    /** The page's own view, as onCreateView made it. */
    public View getContentView() {
        return getView();
    }

    public Map<String, String> getPingbackParams() {
        return super.getExtraParams();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return getPingbackParams();
    }
}
