package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;

/** The coupon center's window: the common page's title-bar menu, under its own name. */
public class CouponCenterWndClassImpl extends QYWebWndClassImpleAll {
}
