package com.dorrenor.demo.personmodule;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrenor.demo.personmodule";
  @Deprecated
  public static final String PACKAGE_NAME = "com.dorrenor.demo.personmodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10807;
  public static final String VERSION_NAME = "1.8.7";
}
