package com.sylelin.tma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norbain.viperremote64";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.9.1.20220928";
  // Fields from default config.
  public static final int VERSION_CODE = 1901;
}
