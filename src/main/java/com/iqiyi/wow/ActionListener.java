package com.iqiyi.wow;

/**
 * Told when the action it listens for happens.
 */
abstract class ActionListener {

    public abstract void onAction();
}
