/*
 * Carries one login-state action as an int; ActionType lists the three values LOGIN 0, LOGOUT 1
 * and USER_CHANGE 2.
 */
package com.iqiyi.passportsdkagent.client.login;

public class LoginStateChangeEvent {
    public int action_type;

    public LoginStateChangeEvent(@ActionType int action_type) {
        this.action_type = action_type;
    }

    public @interface ActionType {
        public static final int LOGIN = 0;
        public static final int LOGOUT = 1;
        public static final int USER_CHANGE = 2;
    }
}
