package com.iqiyi.wow;

/**
 * A plug-in of a player view, looked up by its ComponentKey.
 */
public interface PlayerComponent {
}
