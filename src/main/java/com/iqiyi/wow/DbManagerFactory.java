/*
 * Static entry point that hands manager creation to DbManagerImpl.create with the given config.
 */
package com.iqiyi.wow;

public class DbManagerFactory {
    public static DbManager create(DbManager.DbConfigBuilder config) {
        return DbManagerImpl.create(config);
    }
}
