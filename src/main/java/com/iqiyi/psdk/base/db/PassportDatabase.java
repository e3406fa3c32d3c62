package com.iqiyi.psdk.base.db;

import android.content.Context;

import com.iqiyi.psdk.base.PsdkAccountManager;

/**
 * The passport's store on this device: the signed-in user, kept in the passport's preferences
 * (PsdkAccountManager). Opening it reads the stored user in, so that the first reader does not
 * wait for the disk.
 */
public class PassportDatabase {
    public PassportDatabase(Context context) {
        PsdkAccountManager.getCurrentUser();
    }
}
