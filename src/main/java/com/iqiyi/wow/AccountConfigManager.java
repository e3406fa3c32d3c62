package com.iqiyi.wow;

/**
 * The account pages' configuration, when one has been given; until then there is none (null) and
 * the pages take their defaults.
 */
public class AccountConfigManager {
    private static final AccountConfigManager INSTANCE = new AccountConfigManager();

    private AccountConfig config;

    public static AccountConfigManager getInstance() {
        return INSTANCE;
    }

    public AccountConfig getConfig() {
        return config;
    }

    public static class AccountConfig {
        /** 1: sign-in goes through the half-screen panel. */
        public int mode;
    }
}
