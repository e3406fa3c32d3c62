/*
 * Keeps one cached UserInfo in memory and stores it as Gson JSON under a fixed key in the app's
 * private SharedPreferences. init must run first with a Context, since every read and write goes
 * through mContext. load prefers the in-memory copy, then a copy parsed from the passport plugin's
 * own preferences XML under the app's plugin_dir directory, then the app's preferences, and
 * finally an empty UserInfo. save and clean write only the app's preferences, never the plugin's
 * file.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.wow.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewsAppUserCache {

    final String TAG = NewsAppUserCache.class.getSimpleName();
    static final String SHARED_PREFERENCES_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    static final String CACHED_USER_KEY = "com.iqiyi.passportsdk.CachedUser";
    private Context mContext;
    private Gson gson;
    private UserInfo mUserInfo;
    static final String XML_SHARED_PREFERENCES_NAME = "com.iqiyi.passportsdk.SharedPreferences.xml";
    static final String XML_PACKAGE_SHARED_PREFERENCES_NAME = "com.iqiyi.passportsdkplugin_com.iqiyi.passportsdk.SharedPreferences.xml";

    public NewsAppUserCache() {
        gson = new Gson();
    }


    /**
     * Null before init; callers use the result inside try blocks, so save or clean called before
     * init only prints an exception.
     */
    public SharedPreferences getSPCache() {
        if (mContext == null) {
            return null;
        }

        return mContext.getApplicationContext().getSharedPreferences(
                SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // reads the cached user from the passport plugin's shared preferences file
    private UserInfo loadFromPluginSP() {
        XmlPullParser parser = Xml.newPullParser();

        String sharedPrefsPath = null;
        File dir = mContext.getDir("plugin_dir", Context.MODE_PRIVATE);
        FileInputStream stream = null;
        try {
            if (!dir.exists()) {
                return null;
            }
            // Both candidate files sit in the plugin's data/shared_prefs folder. The plain file
            // name is read above API 23 (M), and the name with the plugin package prefix is read
            // on 23 and below.
            String rootPath = dir.getCanonicalPath() + "/com.iqiyi.passportsdkplugin/data/shared_prefs/";
            sharedPrefsPath = rootPath + XML_SHARED_PREFERENCES_NAME;
            String sharedPrefsPath2 = rootPath + XML_PACKAGE_SHARED_PREFERENCES_NAME;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                stream = new FileInputStream(sharedPrefsPath);
            } else {
                stream = new FileInputStream(sharedPrefsPath2);
            }

            parser.setInput(stream, "utf-8");
            int eventType;
            eventType = parser.getEventType();
            String userInfoStr = "";
            // Walks parser events until the first <string> start tag whose name attribute equals
            // CACHED_USER_KEY, reads its text and stops. If no such tag is found, userInfoStr
            // stays empty and the method returns null.
            wlop:
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                String tagName = parser.getName();
                if (!TextUtils.isEmpty(tagName)) {
                    if (TextUtils.equals(tagName, "string")) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String qyIDKeyValue = parser.getAttributeValue(null, "name");
                            if (TextUtils.equals(CACHED_USER_KEY, qyIDKeyValue)) {
                                String text = parser.nextText();
                                // The stored text is URI-decoded before it is parsed as JSON.
                                userInfoStr = Uri.decode(text);
                                break wlop;
                            }
                        }
                    }
                }
                eventType = parser.next();
            }

            if (!TextUtils.isEmpty(userInfoStr)) {
                UserInfo u = gson.fromJson(userInfoStr, UserInfo.class);
                if (u != null) {
                    // A parsed user also replaces the in-memory copy.
                    mUserInfo = u;
                }
                return u;
            }
            return null;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including when stream was never opened.
            FileUtil.closeQuietly(stream);
        }
        return null;
    }

    public void init(Context applicationContext) {
        if (applicationContext != null) {
            mContext = applicationContext.getApplicationContext();
            // load never returns null, so after init mUserInfo is set and later load calls return
            // it without reading disk.
            mUserInfo = load();
        }
    }

    public UserInfo load() {
        String userInfoStr = null;
        try {
            if (mUserInfo != null)
                return mUserInfo;
            UserInfo u = loadFromPluginSP();
            if (u != null) {
                mUserInfo = u;
                return mUserInfo;
            }
            // A stored string that Gson parses to null, such as the JSON literal null, yields an
            // empty UserInfo. A missing key falls through to a fresh empty UserInfo that load does
            // not keep.
            userInfoStr = getSPCache().getString(CACHED_USER_KEY, null);
            if (userInfoStr != null) {
                mUserInfo = gson.fromJson(userInfoStr, UserInfo.class);
                if (mUserInfo == null) {
                    mUserInfo = new UserInfo();
                }
                return mUserInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UserInfo();
    }

    public void save(UserInfo userInfo) {
        try {
            // A user without a login response counts as logged out: the key is removed and memory
            // holds an empty UserInfo. A null userInfo throws, which is only printed, and the
            // cache stays unchanged.
            if (userInfo.getLoginResponse() == null) {
                getSPCache().edit().remove(CACHED_USER_KEY).apply();
                mUserInfo = new UserInfo();
            } else {
                mUserInfo = userInfo;
                getSPCache().edit()
                        .putString(CACHED_USER_KEY, gson.toJson(userInfo))
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clean() {
        try {
            // Clears every key in this preferences file and leaves mUserInfo untouched, so load
            // keeps returning the old user until save replaces it.
            getSPCache().edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
