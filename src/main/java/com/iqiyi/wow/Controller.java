package com.iqiyi.wow;

/**
 * A page of the account screen that its host (ControllerHost) hands out as the current one.
 */
public interface Controller {
}
