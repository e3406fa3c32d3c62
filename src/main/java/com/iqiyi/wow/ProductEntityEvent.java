/*
 * Event that carries a ProductEntity payload and adds no fields of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.ProductEntity;

public class ProductEntityEvent extends BaseEvent<ProductEntity> {
}
