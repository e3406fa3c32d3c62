/*
 * Process-wide holder of the one open DbManager. open builds a version-2 config with an upgrade
 * step and creates the manager, close releases it, and getDbManager hands the current one to the
 * DAOs. All state lives in static fields, and the opened flag makes a repeated open or close do
 * nothing until the opposite call runs.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class IMCommonDBHelper {

    private static String dbName;
    private static DbManager.DbConfigBuilder config;
    private static DbManager dbManager;
    private static boolean opened = false;

    public static String buildDbName() {
        // Logged-in users get a name built from the config category combined with their uid;
        // everyone else shares one fixed anonymous name, and the result is then hashed.
        String uidStr = UserInfoUtils.isLoggedIn() ? String.valueOf(WowManager.getConfig().getCategory() + UserInfoUtils.getUid()) : "anonymous115";
        try {
            return HashUtils.hash(uidStr);
        } catch (java.security.NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need not handle NoSuchAlgorithmException.
            throw new IllegalStateException(e);
        }
    }
    /**
     * open
     * @param context
     * @param dbName if input dbName is empty, buildDbName() will be used.
     */
    public static void open(Context context, final String dbName) {
        Log.d("IMCommonDBHelper", "open db: " + dbName + ", before status: " + opened);
        // A second open while already open is ignored, and so is its dbName.
        if (opened) {
            return;
        }
        // Stored first so that getDbName uses a non-empty argument as given, and otherwise falls
        // back to buildDbName() and caches its result.
        IMCommonDBHelper.dbName = dbName;
        config = new DbManager.DbConfigBuilder()
                .setContext(context)
                .setDbName(getDbName() + ".db")
                .setVersion(2)
                .setCreateListener(new DbManager.CreateListener() {
                    @Override
                    public void onCreate(DbManager db) {
                    }
                }).setUpgradeListener(new DbManager.UpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Runs the schema change for any database older than version 2. A failed
                        // drop is only printed, and the upgrade carries on.
                        if (oldVersion < 2) {
                            // 去掉 AccountEntity 中的 remark_name
                            try {
                                db.dropColumn(AccountEntity.class, "remark_name");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        dbManager = DbManagerFactory.create(config);
        opened = true;
    }

    public static void close(String reason) {
        Log.d("IMCommonDBHelper", "close db: " + reason + ", status: " + opened);
        if (!opened) {
            return;
        }
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing the reference makes BaseDao.getDBManager see a change and get null until the
        // next open.
        dbManager = null;
        opened = false;
    }

    public static String getDbName() {
        if (TextUtils.isEmpty(dbName)) {
            dbName = buildDbName();
        }
        return dbName;
    }

    public static synchronized DbManager getDbManager() {
        return dbManager;
    }
}
