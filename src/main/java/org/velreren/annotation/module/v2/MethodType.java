package org.velreren.annotation.module.v2;

/**
 * GET methods answer through getDataFromModule, SEND methods through sendDataToModule.
 */
public enum MethodType {
    GET,
    SEND
}
