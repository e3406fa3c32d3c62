package com.velreren.qyreact.utils;

/**
 * The performance monitor that the app hands to QYReactPerfMonitor.
 */
public interface IQYReactMonitor {
}
