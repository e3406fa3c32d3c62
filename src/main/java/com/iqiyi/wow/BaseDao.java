/*
 * Generic data-access base that takes its entity class from the subclass's type argument and
 * forwards count, insert, update and delete calls to the shared DbManager held by
 * IMCommonDBHelper. Each call goes through getDBManager, which re-reads the current manager and
 * creates the entity table whenever that manager changes. Failures are caught and turned into
 * default results instead of being thrown to the caller.
 */
package com.iqiyi.wow;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BaseDao<T extends ImBaseEntity> {
    protected Class<T> entityClass;
    private DbManager dbManager;
    private boolean initialized = false;

    public BaseDao() {
        super();
        // Works only when a subclass fixes T concretely: RosterDao yields AccountEntity, and
        // CommonMessageDao yields CommonMessageEntity from MessageDao<CommonMessageEntity>. A raw
        // BaseDao, or a type argument that is still a type variable, makes one of the casts fail.
        ParameterizedType p = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] ps = p.getActualTypeArguments();
        entityClass = (Class<T>) ps[0];
    }

    /////////////////////////////
    ///query
    ////////////////////////////

    public int count(WhereBuilder where) {
        try {
            return getDBManager().count(entityClass, where);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one caused by a null manager, is reported as 0.
            return 0;
        }
    }

    public int count(WhereBuilder where, KeyValue... keyValues) {
        try {
            return getDBManager().count(entityClass, where, keyValues);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    ////////////////////////////
    ///insert
    ///////////////////////////

    public long insert(T entity) {
        try {
            return getDBManager().insert(entity);
        } catch (Exception e) {
            Log.e("[IMDB][BaseDao][insert]: ", "insert failed", e);
            return -1L;
        }
    }

    public List<T> insertList(List<T> entityList) {
        List<T> results = new ArrayList<>();
        try {
            return getDBManager().insertAll(entityList);
        } catch (Exception e) {
            Log.e("[IMDB][BaseDao][insertList]: ", "insert failed", e);
            // On failure the caller gets a new empty list rather than null.
            return results;
        }
    }

    ////////////////////////////////
    ///update
    ///////////////////////////////

    /**
     * update the entity
     */
    public void update(T entity) {
        try {
            getDBManager().update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////
    ///delete
    ///////////////////////////////

    public void delete(T entity) {
        try {
            getDBManager().delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////
    ///common
    ///////////////////////////////

    protected DbManager getDBManager() {
        // Compares by identity, so after IMCommonDBHelper closes and reopens, this DAO picks up
        // the new manager and creates its table in that database. When no manager is open, null is
        // assigned, the createTable call fails and is logged, and null is returned.
        if (dbManager == null || dbManager != IMCommonDBHelper.getDbManager()) {
            dbManager = IMCommonDBHelper.getDbManager();
            try {
                // Table creation runs again on each manager switch, and a failure is only logged.
                dbManager.createTable(dbManager.getTableInfo(entityClass));
            } catch (Exception e) {
                Log.e("[IMDB][BaseDao][getDBManager]: ", "create table failed", e);
            }
        }
        return dbManager;
    }

}
