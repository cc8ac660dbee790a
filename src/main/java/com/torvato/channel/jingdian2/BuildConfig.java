package com.torvato.channel.jingdian2;

import com.torvato.open.utils.StringDecoder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = StringDecoder.decode("");
  @Deprecated
  public static final String APPLICATION_ID = StringDecoder.decode("");
  public static final String BUILD_TYPE = StringDecoder.decode("");
  public static final String LIBRARY_PACKAGE_NAME = StringDecoder.decode("");
  public static final int VERSION_CODE = 1;
  public static final String FLAVOR = "";
}
