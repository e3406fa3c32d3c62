/*
 * Forwards each action event to PassportModule.notifyClientUpdate, which sends a client-update
 * message.
 */
package com.iqiyi.wow;

class ClientUpdateListener extends ActionListener {
    @Override
    public void onAction() {
        PassportModule.notifyClientUpdate();
    }
}
