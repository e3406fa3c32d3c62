/*
 * Event that carries a ProductBean payload and adds no fields of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.ProductBean;

public class ProductBeanEvent extends BaseEvent<ProductBean> {
}
