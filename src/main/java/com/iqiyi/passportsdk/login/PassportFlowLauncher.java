package com.iqiyi.passportsdk.login;

/**
 * The state that the account screens hand on to each other during one sign-in or account flow.
 */
public class PassportFlowLauncher {
    private static final PassportFlowLauncher INSTANCE = new PassportFlowLauncher();

    /** Whether an action waits to run once the current page is done, and which. */
    private boolean pendingAction;
    private int pendingActionId;

    public static PassportFlowLauncher getInstance() {
        return INSTANCE;
    }

    public void setPendingAction(boolean pending, int actionId) {
        pendingAction = pending;
        pendingActionId = actionId;
    }
}
