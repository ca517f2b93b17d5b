package com.alralin.nounsdk.ad.base;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.alralin.nounsdk.ad.base";
  public static final String BUILD_TYPE = "release";
}
