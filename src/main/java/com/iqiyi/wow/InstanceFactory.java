/*
 * Supplies the object that receives a proxied call when its implementation class names this
 * factory.
 */
package com.iqiyi.wow;

public interface InstanceFactory {
    Object create();
}
