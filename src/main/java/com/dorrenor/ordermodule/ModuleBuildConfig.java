/*
 * Fixed build constants for the order module: a release build with debugging off, an empty flavor,
 * version code 10807 with name 1.8.7, and the application id given twice.
 */
package com.dorrenor.ordermodule;

public final class ModuleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrenor.ordermodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10807;
  public static final String VERSION_NAME = "1.8.7";
  @Deprecated
  public static final String APPLICATION_ID_DEPRECATED = "com.dorrenor.ordermodule";
}
