package com.iqiyi.wow;

/**
 * Told of a sign-in that the host's sign-in SDK was asked to make.
 */
public interface LoginListener {
}
