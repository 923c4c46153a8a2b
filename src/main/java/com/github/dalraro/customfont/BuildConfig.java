package com.github.dalraro.customfont;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.github.dalraro.customfont";
  @Deprecated
  public static final String PACKAGE_NAME = "com.github.dalraro.customfont";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.2";
}
