/*
 * Checks the per-user IM database that IMCommonDBHelper opens and DaoHolder.rosterDao reads and
 * writes. Before each test a user is signed in through WowManager.init and
 * UserInfoUtils.saveUserInfo, and the test shows that buildDbName changes when the saved user
 * changes. After each test, reset closes the database and nulls the static fields by reflection.
 * The single test inserts, rejects a duplicate, deletes, reopens and switches user in one
 * sequence, so each step relies on the state the step before it left.
 */
package com.iqiyi.wow;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The IM store: one database per signed-in user, the contacts kept in it through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ImStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        WowManager.init(app, new TrackerConfig().setCategory("wow"));
        UserInfoUtils.saveUserInfo("1001", "me", "cookie-1");
    }

    @After
    public void reset() throws Exception {
        IMCommonDBHelper.close("test");
        // The static dbName, appContext and config would otherwise outlive this test and give the
        // next one this test's database name and settings.
        for (Field field : new Field[]{IMCommonDBHelper.class.getDeclaredField("dbName"),
                WowManager.class.getDeclaredField("appContext"), WowManager.class.getDeclaredField("config")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AppContexts.context = null;
    }

    private static AccountEntity account(long uid, String nick) {
        AccountEntity account = new AccountEntity();
        account.setUid(uid);
        account.setNickName(nick);
        return account;
    }

    @Test
    public void contactsAreKeptPerUserAndSurviveReopening() {
        String mine = IMCommonDBHelper.buildDbName();
        IMCommonDBHelper.open(app, mine);
        DaoHolder.rosterDao.insert(account(7, "seven"));
        DaoHolder.rosterDao.insert(account(8, "eight"));
        // A second insert with uid 8 returns -1 instead of a row id, and the first nickname
        // "eight" stays, as the check after reopening shows.
        assertEquals(-1L, DaoHolder.rosterDao.insert(account(8, "again")));
        DaoHolder.rosterDao.delete(DaoHolder.rosterDao.getAccount(7));
        assertNull(DaoHolder.rosterDao.getAccount(7));

        // Closing and reopening under the same name shows that the rows were kept in the database
        // itself. After the delete only uid 8 is left, so the map holds one entry.
        IMCommonDBHelper.close("reopen");
        IMCommonDBHelper.open(app, mine);
        assertEquals("eight", DaoHolder.rosterDao.getAccount(8).getNickName());
        assertEquals(1, DaoHolder.rosterDao.getAllAccountsMap().size());

        // Once another user is saved, buildDbName gives a different name, and the database opened
        // under that name starts with no contacts.
        IMCommonDBHelper.close("user changed");
        UserInfoUtils.saveUserInfo("1002", "other", "cookie-2");
        assertNotEquals(mine, IMCommonDBHelper.buildDbName());
        IMCommonDBHelper.open(app, IMCommonDBHelper.buildDbName());
        assertEquals(0, DaoHolder.rosterDao.getAllAccountsMap().size());
    }
}
