package com.iqiyi.ui.activity;

import com.iqiyi.wow.PingbackBaseActivity;

/**
 * The base of the screens that host one page fragment in their layout's container; the page
 * pingback values (rpage, ce, s2 to s4) come from PingbackBaseActivity.
 */
public class BaseFragmentActivity extends PingbackBaseActivity {
}
