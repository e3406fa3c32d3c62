package com.iqiyi.passportsdkagent.client.login;

/**
 * Posted when the user signed out.
 */
public class LogoutEvent {
}
