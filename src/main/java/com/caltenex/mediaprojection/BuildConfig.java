package com.caltenex.mediaprojection;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.caltenex.mediaprojection";
  public static final String BUILD_TYPE = "release";
}
