package com.iqiyi.wow;

/**
 * Listens to a player view's listener component (ListenerComponent.setListener).
 */
public class ComponentListener {
}
