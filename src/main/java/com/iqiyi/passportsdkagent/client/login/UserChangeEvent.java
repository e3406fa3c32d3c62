package com.iqiyi.passportsdkagent.client.login;

/**
 * Posted when the signed-in user's info changed.
 */
public class UserChangeEvent {
}
