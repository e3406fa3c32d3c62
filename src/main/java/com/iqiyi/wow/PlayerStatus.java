package com.iqiyi.wow;

/**
 * The states of a player's state machine; a state reports its ordinal through getStatus().
 */
public enum PlayerStatus {
    IDLE,
    INITED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPED
}
