package com.iqiyi.wow;

/**
 * The player cores PlayerCoreFactory can create; callers pass the ordinal.
 */
public enum PlayerType {
    PLAYERTYPE_SYSTEM,
    PLAYERTYPE_PUMA
}
