package com.dream.daanjun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dream.daanjun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 145;
  public static final String VERSION_NAME = "v1.4.5";
  public static final boolean LOG_ENABLED = false;
}
