/*
 * Declares an empty subclass of ModuleBase with no fields or methods.
 */
package com.iqiyi.wow;

public class ModuleB extends ModuleBase{}
