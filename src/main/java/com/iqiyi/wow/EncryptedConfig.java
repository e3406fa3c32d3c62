/*
 * Decrypts a bundled asset with a DES cipher and loads its key/value pairs into the shared
 * ConfigProperties store. This happens once, when getInstance builds the first instance. The
 * constructor writes a default export key before loading, so an entry in the decrypted asset can
 * replace it. getExportKey reads that entry back and falls back to the same default when it is
 * empty.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton that loads properties from an encrypted asset into ConfigProperties when it is first
 * created.
 */
public class EncryptedConfig {
    /**
     * Set by the first getInstance call; later calls return it and ignore the context they pass.
     */
    static EncryptedConfig instance;
    static String propertiesFileName = "qiyi.properties";
    static String encryptedFileName = "qiyi.properties.bin";
    static String assetPrefix = "file:///android_asset/";
    static String debugKey = "qiyi.debug";
    static String exportKeyName = "qiyi.export.key";
    Context context = null;

    public static EncryptedConfig getInstance(Context context) {
        if (instance == null) {
            // A non-Application context is replaced by its application context, so the singleton
            // never keeps an activity.
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }
            instance = new EncryptedConfig(context);
        }
        return instance;
    }

    EncryptedConfig(Context context) {
        this.context = context;
        ConfigProperties.setValue(exportKeyName, "YOUR_EXPORT_KEY");
        InputStream instream = openEncryptedStream();
        if (instream != null) {
            // A null stream skips loading, leaving only the default export key.
            ConfigProperties.load(instream);
            try {
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static String getExportKey() {
        String key = ConfigProperties.getValue(EncryptedConfig.exportKeyName);
        if (PushStringUtils.isEmptyString(key)) {
            key = "YOUR_EXPORT_KEY";
        }
        return key;
    }

    /***
     * 解密文件
     * @return InputStream
     */
    InputStream openEncryptedStream() {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, buildDesKey("YOUR_DES_KEY"));
            // Any exception while creating the cipher or opening the asset is caught and reported
            // as null.
            InputStream is = context.getResources().getAssets().open(encryptedFileName);
            CipherInputStream cis = new CipherInputStream(is, cipher);
            return cis;
        } catch (Exception e) {
            return null;
        }
    }

    public Key buildDesKey(String keyStr) {
        // Only the first 8 bytes are used, and shorter input leaves the rest zero; a 5-byte string
        // gives 5 key bytes and 3 zero bytes.
        byte key[] = keyStr.getBytes();
        byte p[] = new byte[8];
        for (int i = 0; i < p.length && i < key.length; i++) {
            p[i] = key[i];
        }
        Key k = new SecretKeySpec(p, "DES");
        return k;
    }
}
