/*
 * Checked exception raised when a component cannot be installed.
 */
package com.iqiyi.dynamic.component.exception;

public class ComponentInstallException extends Exception {
    public ComponentInstallException(String message) {
        super(message);
    }
}
