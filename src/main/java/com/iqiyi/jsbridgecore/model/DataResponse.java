package com.iqiyi.jsbridgecore.model;

/**
 * The data of an answer that carries no values of its own.
 */
public class DataResponse {
}
