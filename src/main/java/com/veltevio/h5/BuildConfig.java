package com.veltevio.h5;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltevio.bhsglite.bh_shoufa_andr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bh_shoufa_andr";
  public static final String APPID = "";
  public static final String KEY = "";
  public static final String UMENG_APP_KEY = "";
  public static final String UMENG_CHANNEL = "bh_shengben_andr";
  public static final String URL = "https://h5.game.example/sglite_web/bh_shoufa/index_bh_shoufa_andr.html";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0.0";
}
