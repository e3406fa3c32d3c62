package com.iqiyi.wow;

/**
 * Names the plug-ins a player view carries (FloatingController.getComponent).
 */
public enum ComponentKey {
    LISTENER
}
