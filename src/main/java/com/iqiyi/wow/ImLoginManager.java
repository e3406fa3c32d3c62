/*
 * Lazily created singleton that starts the IM connection: connect opens the per-user database and
 * then logs in, but only while a user is logged in.
 */
package com.iqiyi.wow;

public class ImLoginManager {

    private static volatile ImLoginManager mIMLoginManager = null;

    public static ImLoginManager getInstance() {
        // Double-checked locking; the volatile field makes the second check see a fully built
        // instance.
        if (mIMLoginManager == null) {
            synchronized (ImLoginManager.class) {
                if (mIMLoginManager == null) {
                    mIMLoginManager = new ImLoginManager();
                }
            }
        }
        return mIMLoginManager;
    }

    private ImLoginManager() {}

    public void connect() {
        if (!UserInfoUtils.isLoggedIn()) {
            AppLog.infoTagged("IMLoginManager", "connectXmpp user not login, return");
            return;
        }
        ImLoginUtils.initDatabases();
        ImLoginUtils.loginXmpp();
    }
}
