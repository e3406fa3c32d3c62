package com.velreren.qyreact;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BuildConfig {
  public static boolean DEBUG = false;
  public static String APPLICATION_ID = "com.velreren.qyreact";
  public static String BUILD_TYPE = "release";
  public static String FLAVOR = "";
  public static int VERSION_CODE = 1;
  public static String VERSION_NAME = "1.0";
}
