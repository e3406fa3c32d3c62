package com.iqiyi.wow;

/**
 * Common base of the lettered module classes (ModuleA to ModuleZ); they add nothing to it.
 */
public class ModuleBase {
}
