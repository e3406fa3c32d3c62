/*
 * Account DAO over AccountEntity. It offers a single lookup by uid and a full load keyed by uid,
 * which SessionDao uses to attach accounts to sessions.
 */
package com.iqiyi.wow;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RosterDao extends BaseDao<AccountEntity> {

    /**
     * find account by uid
     */
    public AccountEntity getAccount(long uid) {
        AccountEntity account = null;
        try {
            account = getDBManager().query(entityClass)
                    .where("uid", "=", uid)
                    .findFirst();
        } catch (Exception e) {
            Log.e("[IMDB][RosterDao][getAccount]: ", "query failed", e);
        }
        // null both when no row matches and when the query fails.
        return account;
    }

    /**
     * get all accounts, as a map
     */
    public Map<Long, AccountEntity> getAllAccountsMap() {
        Map<Long, AccountEntity> resultMap = new HashMap<>();
        try {
            // get accounts
            List<AccountEntity> accounts = getDBManager().query(entityClass).findAll();
            for (AccountEntity account : accounts) {
                // Rows that share a uid overwrite each other, so the last one read wins.
                resultMap.put(account.getUid(), account);
            }
        } catch (Exception e) {
            Log.e("[IMDB][RosterDao][getAllAccountsMap]: ", "query failed", e);
            // Cleared so that a failure returns an empty map rather than partial results.
            resultMap.clear();
        }
        return resultMap;
    }
}
