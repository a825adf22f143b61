package com.torsavio.module.business;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torsavio.module.business";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.torsavio.module.business";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10807;
  public static final String VERSION_NAME = "1.8.7";
}
