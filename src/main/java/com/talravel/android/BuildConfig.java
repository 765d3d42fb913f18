package com.talravel.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talravel.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4000074;
  public static final String VERSION_NAME = "4.0.74";
}
