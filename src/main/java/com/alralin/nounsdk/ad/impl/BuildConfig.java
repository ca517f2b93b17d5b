package com.alralin.nounsdk.ad.impl;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.alralin.nounsdk.ad.impl";
  public static final String BUILD_TYPE = "release";
}
