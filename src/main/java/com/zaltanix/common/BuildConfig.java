package com.zaltanix.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zaltanix.common";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.0";
  public static final int VERSION_CODE = 1;
  public static final String AGREEMENT_CHINE = "http://static.vendor.example/agreement/indexzh.html";
  public static final String AGREEMENT_ENGLISH = "http://static.vendor.example/agreement/indexen.html";
  public static final String AGREEMENT_RU = "http://static.vendor.example/agreement/indexru.html";
  public static final String NEW_HOST = "https://server.vendor.example/";
  public static final String OLD_HOST = "http://service.legacy.example/AppService/";
}
