/*
 * Keeps the device fingerprint and collected device info in two private SharedPreferences files, a
 * primary and a backup. saveDfp writes fingerprint and expiry to both files, while dim is written
 * to each file by its own method. getValue and putValue reach only the primary file. The expiry is
 * text holding epoch milliseconds and is compared with the clock on each read.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Where the device fingerprint (dfp, with its expiry) and the collected device info (dim) are
 * kept: a primary slot and a backup slot, two preference files.
 */
public class DfpStorage {
    static final String PRIMARY = "dfp_storage";
    static final String BACKUP = "dfp_storage_backup";
    static final String DFP = "DFP";
    static final String EXPIRE_AT = "DFP_EXPIRE_AT";
    static final String DIM = "DIM";

    private final Context context;

    public DfpStorage(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The primary slot's fingerprint, or null when there is none or it has expired. */
    public String readDfp() throws FingerPrintException {
        return readDfp(PRIMARY);
    }

    public String readBackupDfp() throws FingerPrintException {
        return readDfp(BACKUP);
    }

    private String readDfp(String slot) throws FingerPrintException {
        if (context == null) {
            throw new FingerPrintException("no context to read the fingerprint");
        }
        SharedPreferences prefs = prefs(slot);
        String dfp = prefs.getString(DFP, null);
        // A missing or empty fingerprint reads as null before the expiry is looked at.
        if (TextUtils.isEmpty(dfp)) {
            return null;
        }
        try {
            // For example, an expiry of 1000 against a clock of 2000 yields null. A fingerprint
            // stored without an expiry parses "" and throws.
            return Long.parseLong(prefs.getString(EXPIRE_AT, "")) > System.currentTimeMillis() ? dfp : null;
        } catch (NumberFormatException e) {
            throw new FingerPrintException("bad fingerprint expiry in " + slot);
        }
    }

    /** Keeps the server's fingerprint in both slots. */
    public void saveDfp(String dfp, String expireAt) {
        // apply() writes asynchronously, so a read right after sees the new values in memory, but
        // they may not be on disk yet.
        prefs(PRIMARY).edit().putString(DFP, dfp).putString(EXPIRE_AT, expireAt).apply();
        prefs(BACKUP).edit().putString(DFP, dfp).putString(EXPIRE_AT, expireAt).apply();
    }

    public String readDim() {
        return prefs(PRIMARY).getString(DIM, null);
    }

    public String readBackupDim() {
        return prefs(BACKUP).getString(DIM, null);
    }

    public void saveDim(String dim) {
        // Unlike saveDfp, only the primary file is written here; saveBackupDim fills the other.
        prefs(PRIMARY).edit().putString(DIM, dim).apply();
    }

    public void saveBackupDim(String dim) {
        prefs(BACKUP).edit().putString(DIM, dim).apply();
    }

    public String getValue(String key) {
        // Shares the primary file, so the key DFP, EXPIRE_AT or DIM reaches those entries.
        return prefs(PRIMARY).getString(key, null);
    }

    public void putValue(String key, String value) {
        prefs(PRIMARY).edit().putString(key, value).apply();
    }
}
